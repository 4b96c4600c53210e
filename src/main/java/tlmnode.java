  /** tlmnode.java
    */

class tlmnode {
  public float v1,v2,v3,v4,v5; // Wellenvariablen Einfall/Ausfall/Mittel
//  senkrecht und parallel
// senkrecht    1  =Ex_minus multipliziert mit Epsilon_r
// parallel     2  =Ey_plus  multipliziert mit Epsilon_r
// senkrecht    3  =Ey_minus multipliziert mit Epsilon_r
// parallel     4  =Ex_plus  multipliziert mit Epsilon_r
// nur in Media:
// parallel     5
  public float sa,sb,sc,sd,sr;  // Streukoeffizienten, sr: Reflexion an absorbierender Wand

  public byte wand=0;     // Wandstellung (Wandindex)
    /**
     * Bit flags for wand. The E bits are the low nibble and the M bits the high one. Each A value
     * joins both bits for the same side.
     */
    public final static byte EXM=1,EXP=2,EYM=4,EYP=8;
    /**
     * 128 does not fit a byte, so MYP is -128 with bit 7 set.
     */
    public final static byte MXM=16,MXP=32,MYM=64,MYP=(byte)128;
    public final static byte AXM=EXM+MXM,AXP=EXP+MXP,AYM=EYM+MYM,AYP=EYP+MYP;
}
