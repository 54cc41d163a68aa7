/*
 * Plain row object that SaveFaceClockStore.query fills column by column. MemoText starts as "", so
 * a face built by hand never holds a null memo.
 */
package com.lannolor.Activeandroid;

/**
 * One saved face: its colours and memo for a clock type and position, or for an image face its
 * image.
 */
public class SaveFaceClock {
    public int ClockType;
    public int Position;
    public int BackgroundColor;
    public int DateColor;
    public int BattryColor;
    public String MemoText = "";
    public String ImgPath;
}
