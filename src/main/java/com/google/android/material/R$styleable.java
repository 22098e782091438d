/*
 * Supplies two kinds of static lookup data: int constants with small values from 0 to 66, and int
 * arrays of larger numbers, one array per field. Nothing here computes anything, so all behaviour
 * comes from how the values line up. An int[] of this shape is what Android's
 * Context.obtainStyledAttributes takes, and the TypedArray it returns lists values in the same
 * order as the array, so an int constant is read as a position into such an array. Arrays with an
 * initializer on their declaration and those assigned in the static block all get their values
 * once, when the class is first initialized.
 */
package com.google.android.material;

/**
 * Has only static members and a private constructor, so it is reached as R$styleable.<field> and
 * never created or subclassed.
 */
public final class R$styleable {
  /**
   * Each int here is a compile-time constant, so Java copies its value into any class that reads
   * it when that class is compiled; changing a number here does not reach already-compiled callers
   * until they are recompiled too.
   */
  public static final int A0 = 15;
  
  /**
   * A position constant with value k is only usable with an array of at least k+1 entries. For
   * example 41 is the last position of the 42-entry L0, and 42 would run past its end.
   */
  public static final int A1 = 41;
  
  public static final int A3 = 14;
  
  public static final int A7 = 31;
  
  public static final int B0 = 16;
  
  public static final int B3 = 15;
  
  /**
   * Many fields share the value 0, the first position of any non-empty array; two fields with
   * equal values say nothing about whether they address the same array.
   */
  public static final int B6 = 0;
  
  public static final int B7 = 32;
  
  public static final int C0 = 17;
  
  public static final int C2 = 0;
  
  public static final int C3 = 16;
  
  public static final int C4 = 0;
  
  public static final int C7 = 33;
  
  public static final int D0 = 18;
  
  public static final int D2 = 1;
  
  public static final int D3 = 19;
  
  public static final int D4 = 1;
  
  public static final int D7 = 34;
  
  public static final int E0 = 19;
  
  public static final int E1 = 0;
  
  public static final int E2 = 2;
  
  public static final int E3 = 20;
  
  public static final int E4 = 2;
  
  public static final int E5 = 0;
  
  public static final int E7 = 35;
  
  /**
   * The one-letter fields F through Q take 0 up to 11, one step per letter, so each is a distinct
   * position within that run.
   */
  public static final int F = 0;
  
  public static final int F0 = 20;
  
  public static final int F1 = 1;
  
  public static final int F3 = 21;
  
  public static final int F4 = 3;
  
  public static final int F6 = 0;
  
  public static final int F7 = 36;
  
  public static final int G = 1;
  
  public static final int G4 = 4;
  
  public static final int G6 = 1;
  
  public static final int G7 = 37;
  
  public static final int H = 2;
  
  public static final int H1 = 0;
  
  public static final int H3 = 0;
  
  public static final int H6 = 2;
  
  public static final int H7 = 38;
  
  public static final int I = 3;
  
  public static final int I1 = 1;
  
  public static final int I3 = 1;
  
  public static final int I4 = 0;
  
  public static final int I6 = 3;
  
  public static final int I7 = 39;
  
  public static final int J = 4;
  
  public static final int J0 = 3;
  
  public static final int J1 = 2;
  
  public static final int J3 = 2;
  
  public static final int J4 = 1;
  
  public static final int J6 = 4;
  
  public static final int J7 = 40;
  
  public static final int K = 5;
  
  public static final int K5 = 0;
  
  public static final int K6 = 5;
  
  public static final int K7 = 41;
  
  public static final int L = 6;
  
  public static final int L2 = 3;
  
  public static final int L3 = 1;
  
  public static final int L4 = 0;
  
  public static final int L6 = 6;
  
  public static final int L7 = 42;
  
  public static final int M = 7;
  
  public static final int M0 = 0;
  
  public static final int M2 = 4;
  
  public static final int M3 = 2;
  
  public static final int M4 = 1;
  
  public static final int M6 = 7;
  
  public static final int M7 = 43;
  
  public static final int N = 8;
  
  public static final int N0 = 1;
  
  public static final int N2 = 5;
  
  public static final int N3 = 3;
  
  public static final int N5 = 0;
  
  public static final int N6 = 8;
  
  public static final int N7 = 44;
  
  public static final int O = 9;
  
  public static final int O0 = 2;
  
  public static final int O3 = 4;
  
  public static final int O4 = 0;
  
  public static final int O5 = 1;
  
  public static final int O6 = 9;
  
  public static final int O7 = 45;
  
  public static final int P = 10;
  
  public static final int P0 = 3;
  
  public static final int P3 = 6;
  
  public static final int P4 = 1;
  
  public static final int P5 = 2;
  
  public static final int P6 = 10;
  
  public static final int P7 = 46;
  
  public static final int Q = 11;
  
  public static final int Q0 = 4;
  
  public static final int Q3 = 7;
  
  public static final int Q4 = 2;
  
  public static final int Q5 = 3;
  
  /**
   * Q6 is 12 and R6 is 14, so the values of this series are not always one step apart; a value
   * must match the real position of an entry rather than follow the letter order.
   */
  public static final int Q6 = 12;
  
  public static final int Q7 = 47;
  
  public static final int R0 = 5;
  
  public static final int R3 = 8;
  
  public static final int R4 = 3;
  
  public static final int R5 = 4;
  
  public static final int R6 = 14;
  
  public static final int R7 = 48;
  
  public static final int S0 = 6;
  
  public static final int S3 = 9;
  
  public static final int S4 = 4;
  
  public static final int S5 = 5;
  
  public static final int S7 = 49;
  
  /**
   * T through Z start again at 0 and run to 6, overlapping the values already used by F through L.
   */
  public static final int T = 0;
  
  public static final int T0 = 7;
  
  public static final int T4 = 5;
  
  public static final int T5 = 6;
  
  public static final int T6 = 0;
  
  public static final int T7 = 50;
  
  public static final int U = 1;
  
  public static final int U0 = 8;
  
  public static final int U3 = 0;
  
  public static final int U5 = 7;
  
  public static final int U7 = 51;
  
  public static final int V = 2;
  
  public static final int V0 = 9;
  
  public static final int V3 = 1;
  
  public static final int V4 = 0;
  
  public static final int V5 = 8;
  
  public static final int V6 = 0;
  
  public static final int V7 = 52;
  
  public static final int W = 3;
  
  public static final int W0 = 10;
  
  public static final int W3 = 2;
  
  public static final int W4 = 1;
  
  public static final int W5 = 9;
  
  public static final int W6 = 1;
  
  public static final int W7 = 53;
  
  public static final int X = 4;
  
  public static final int X0 = 11;
  
  public static final int X3 = 3;
  
  public static final int X4 = 2;
  
  public static final int X6 = 2;
  
  public static final int X7 = 54;
  
  public static final int Y = 5;
  
  public static final int Y0 = 12;
  
  public static final int Y1 = 0;
  
  public static final int Y3 = 4;
  
  public static final int Y5 = 0;
  
  public static final int Y6 = 3;
  
  public static final int Y7 = 55;
  
  public static final int Z = 6;
  
  public static final int Z0 = 13;
  
  public static final int Z1 = 2;
  
  public static final int Z2 = 0;
  
  public static final int Z3 = 5;
  
  public static final int Z4 = 0;
  
  public static final int Z5 = 1;
  
  public static final int Z6 = 4;
  
  public static final int Z7 = 56;
  
  /**
   * The lowercase fields from a7 through z7 hold 5 to 30, and A7 through Z7 continue with 31 to
   * 56, with no value repeated inside that combined run.
   */
  public static final int a0 = 7;
  
  public static final int a1 = 14;
  
  public static final int a2 = 3;
  
  public static final int a3 = 1;
  
  public static final int a4 = 6;
  
  public static final int a5 = 1;
  
  public static final int a6 = 2;
  
  public static final int a7 = 5;
  
  /**
   * The largest values, 59 to 66, are past the end of most arrays below; only the arrays with at
   * least 67 entries (D with 127, O1 with 124, R1 with 122, P1 with 115, T2 with 76 and U6 with
   * 67) have a position 66.
   */
  public static final int a8 = 59;
  
  public static final int b0 = 8;
  
  public static final int b1 = 15;
  
  public static final int b2 = 4;
  
  public static final int b3 = 2;
  
  public static final int b4 = 7;
  
  public static final int b5 = 2;
  
  public static final int b6 = 3;
  
  public static final int b7 = 6;
  
  public static final int b8 = 60;
  
  public static final int c0 = 9;
  
  public static final int c1 = 16;
  
  public static final int c2 = 5;
  
  public static final int c3 = 3;
  
  public static final int c4 = 8;
  
  public static final int c6 = 4;
  
  public static final int c7 = 7;
  
  public static final int c8 = 61;
  
  public static final int d0 = 10;
  
  public static final int d1 = 17;
  
  public static final int d4 = 9;
  
  public static final int d5 = 0;
  
  public static final int d6 = 5;
  
  public static final int d7 = 8;
  
  public static final int d8 = 62;
  
  public static final int e0 = 11;
  
  public static final int e1 = 18;
  
  public static final int e2 = 0;
  
  public static final int e5 = 1;
  
  public static final int e6 = 6;
  
  public static final int e7 = 9;
  
  public static final int e8 = 63;
  
  public static final int f0 = 12;
  
  public static final int f1 = 19;
  
  public static final int f2 = 1;
  
  public static final int f3 = 0;
  
  public static final int f4 = 0;
  
  public static final int f6 = 9;
  
  public static final int f7 = 10;
  
  public static final int f8 = 64;
  
  public static final int g0 = 13;
  
  public static final int g1 = 20;
  
  public static final int g3 = 1;
  
  public static final int g4 = 1;
  
  public static final int g5 = 0;
  
  public static final int g6 = 10;
  
  public static final int g7 = 11;
  
  public static final int g8 = 65;
  
  public static final int h0 = 14;
  
  public static final int h1 = 21;
  
  public static final int h2 = 0;
  
  public static final int h3 = 2;
  
  public static final int h4 = 2;
  
  public static final int h5 = 1;
  
  public static final int h7 = 12;
  
  public static final int h8 = 66;
  
  public static final int i0 = 15;
  
  public static final int i1 = 22;
  
  public static final int i2 = 1;
  
  public static final int i3 = 3;
  
  public static final int i4 = 3;
  
  public static final int i5 = 2;
  
  public static final int i7 = 13;
  
  public static final int j1 = 23;
  
  public static final int j2 = 2;
  
  public static final int j3 = 4;
  
  public static final int j4 = 4;
  
  public static final int j5 = 3;
  
  public static final int j7 = 14;
  
  public static final int j8 = 0;
  
  public static final int k1 = 24;
  
  public static final int k2 = 3;
  
  public static final int k3 = 5;
  
  public static final int k4 = 5;
  
  public static final int k5 = 4;
  
  public static final int k6 = 0;
  
  public static final int k7 = 15;
  
  public static final int k8 = 1;
  
  /**
   * The single-letter fields l through s again start at 0, so a 0 here and a 0 elsewhere can point
   * at different arrays.
   */
  public static final int l = 0;
  
  public static final int l0 = 0;
  
  public static final int l1 = 25;
  
  public static final int l2 = 4;
  
  public static final int l4 = 6;
  
  public static final int l6 = 1;
  
  public static final int l7 = 16;
  
  public static final int l8 = 2;
  
  public static final int m = 1;
  
  public static final int m0 = 1;
  
  public static final int m1 = 26;
  
  public static final int m2 = 5;
  
  public static final int m3 = 0;
  
  public static final int m4 = 7;
  
  public static final int m6 = 2;
  
  public static final int m7 = 17;
  
  public static final int n = 2;
  
  public static final int n0 = 2;
  
  public static final int n1 = 27;
  
  public static final int n2 = 6;
  
  public static final int n3 = 1;
  
  public static final int n4 = 11;
  
  public static final int n6 = 3;
  
  public static final int n7 = 18;
  
  public static final int o = 3;
  
  public static final int o0 = 3;
  
  public static final int o1 = 28;
  
  public static final int o2 = 7;
  
  public static final int o3 = 2;
  
  public static final int o4 = 12;
  
  public static final int o6 = 4;
  
  public static final int o7 = 19;
  
  public static final int o8 = 0;
  
  public static final int p = 4;
  
  public static final int p0 = 4;
  
  public static final int p1 = 29;
  
  public static final int p2 = 8;
  
  public static final int p3 = 3;
  
  public static final int p6 = 5;
  
  public static final int p7 = 20;
  
  public static final int p8 = 1;
  
  public static final int q = 5;
  
  public static final int q0 = 5;
  
  public static final int q1 = 30;
  
  public static final int q2 = 9;
  
  public static final int q3 = 4;
  
  public static final int q4 = 0;
  
  public static final int q6 = 6;
  
  public static final int q7 = 21;
  
  public static final int q8 = 2;
  
  public static final int r = 6;
  
  public static final int r0 = 6;
  
  public static final int r1 = 31;
  
  public static final int r2 = 10;
  
  public static final int r3 = 5;
  
  public static final int r4 = 1;
  
  public static final int r6 = 7;
  
  public static final int r7 = 22;
  
  public static final int r8 = 3;
  
  public static final int s = 7;
  
  public static final int s0 = 7;
  
  public static final int s1 = 32;
  
  public static final int s2 = 11;
  
  public static final int s3 = 6;
  
  public static final int s4 = 2;
  
  public static final int s6 = 8;
  
  public static final int s7 = 23;
  
  public static final int s8 = 4;
  
  public static final int t0 = 8;
  
  public static final int t1 = 33;
  
  public static final int t2 = 12;
  
  public static final int t3 = 7;
  
  public static final int t4 = 3;
  
  public static final int t6 = 9;
  
  public static final int t7 = 24;
  
  public static final int t8 = 5;
  
  public static final int u0 = 9;
  
  public static final int u1 = 34;
  
  public static final int u2 = 15;
  
  public static final int u3 = 8;
  
  public static final int u4 = 4;
  
  public static final int u7 = 25;
  
  public static final int u8 = 6;
  
  /**
   * v, w and x take 0, 1 and 2, a third run that starts at zero among the single-letter names.
   */
  public static final int v = 0;
  
  public static final int v0 = 10;
  
  public static final int v1 = 35;
  
  public static final int v2 = 16;
  
  public static final int v3 = 9;
  
  public static final int v4 = 6;
  
  public static final int v7 = 26;
  
  public static final int v8 = 7;
  
  public static final int w = 1;
  
  public static final int w0 = 11;
  
  public static final int w1 = 36;
  
  public static final int w3 = 10;
  
  public static final int w4 = 7;
  
  public static final int w7 = 27;
  
  public static final int x = 2;
  
  public static final int x0 = 12;
  
  public static final int x1 = 37;
  
  public static final int x2 = 0;
  
  public static final int x3 = 11;
  
  public static final int x4 = 8;
  
  public static final int x7 = 28;
  
  public static final int y0 = 13;
  
  public static final int y1 = 39;
  
  public static final int y3 = 12;
  
  public static final int y4 = 9;
  
  public static final int y7 = 29;
  
  public static final int z0 = 14;
  
  public static final int z1 = 40;
  
  public static final int z3 = 13;
  
  public static final int z4 = 10;
  
  public static final int z7 = 30;
  
  /**
   * These arrays are declared blank final and each is given its one value in the static block
   * below; the Java rules for final fields reject a second assignment and any read of the field
   * before it is assigned.
   */
  public static final int[] a;
  
  public static final int[] b;
  
  public static final int[] c;
  
  /**
   * An empty array has no valid position at all, not even 0, so any index constant paired with it
   * is out of range; a request built from it asks for no values.
   */
  public static final int[] d = new int[0];
  
  public static final int[] e;
  
  /**
   * Two entries, so only positions 0 and 1 exist here.
   */
  public static final int[] f = new int[] { 2130969035, 2130969183 };
  
  public static final int[] g;
  
  public static final int[] h;
  
  public static final int[] i;
  
  public static final int[] j;
  
  public static final int[] k;
  
  public static final int[] t;
  
  public static final int[] u;
  
  /**
   * Empty like d, but a separate array object, so d == y is false even though both have length 0.
   */
  public static final int[] y = new int[0];
  
  /**
   * The word final fixes only which array each field refers to; the elements can still be
   * overwritten by any code that reads the field, and every reader sees that change, because each
   * field holds one shared array.
   */
  public static final int[] z;
  
  /**
   * Four entries: one from the lower band of values near 16.8 million, then three from the higher
   * band near 2.13 billion, in rising order.
   */
  public static final int[] A = new int[] { 16843074, 2130969828, 2130969829, 2130969830 };
  
  /**
   * Seven entries, all from the lower band and rising; positions run from 0 to 6.
   */
  public static final int[] B = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
  
  public static final int[] C;
  
  public static final int[] D;
  
  public static final int[] E;
  
  public static final int[] R;
  
  public static final int[] S;
  
  public static final int[] j0;
  
  public static final int[] k0;
  
  public static final int[] G0;
  
  public static final int[] H0;
  
  public static final int[] I0;
  
  public static final int[] K0;
  
  public static final int[] L0;
  
  public static final int[] B1;
  
  /**
   * Three entries, at positions 0 to 2.
   */
  public static final int[] C1 = new int[] { 2130969179, 2130969181, 2130969182 };
  
  public static final int[] D1;
  
  public static final int[] G1;
  
  public static final int[] K1;
  
  public static final int[] L1;
  
  public static final int[] M1;
  
  public static final int[] N1;
  
  public static final int[] O1;
  
  public static final int[] P1;
  
  /**
   * Two entries; a position constant above 1 does not fit here.
   */
  public static final int[] Q1 = new int[] { 2130968899, 2130969511 };
  
  public static final int[] R1;
  
  public static final int[] S1;
  
  public static final int[] T1;
  
  public static final int[] U1;
  
  public static final int[] V1;
  
  public static final int[] W1;
  
  public static final int[] X1;
  
  public static final int[] d2;
  
  public static final int[] g2;
  
  /**
   * A single entry, so 0 is its only valid position; the same number is also entry 0 of the
   * two-entry d2.
   */
  public static final int[] w2 = new int[] { 2130968692 };
  
  public static final int[] y2;
  
  /**
   * The seven values are consecutive, so position k holds 2130969108 + k; for example, position 3
   * holds 2130969111.
   */
  public static final int[] z2 = new int[] { 
      2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114 };
  
  /**
   * Ten entries: five from the lower band at positions 0 to 4, then five from the higher band at
   * positions 5 to 9.
   */
  public static final int[] A2 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969106, 2130969115, 2130969116, 2130969117, 2130969885 };
  
  /**
   * Three entries, two low and one high, in rising order.
   */
  public static final int[] B2 = new int[] { 16843017, 16843264, 2130969119 };
  
  public static final int[] F2;
  
  public static final int[] G2;
  
  public static final int[] H2;
  
  public static final int[] I2;
  
  public static final int[] J2;
  
  public static final int[] K2;
  
  public static final int[] O2;
  
  public static final int[] P2;
  
  public static final int[] Q2;
  
  public static final int[] R2;
  
  public static final int[] S2;
  
  public static final int[] T2;
  
  public static final int[] U2;
  
  public static final int[] V2;
  
  /**
   * Two entries, at positions 0 and 1.
   */
  public static final int[] W2 = new int[] { 2130969176, 2130969180 };
  
  /**
   * Two consecutive values, so position 1 holds exactly one more than position 0.
   */
  public static final int[] X2 = new int[] { 16843436, 16843437 };
  
  /**
   * Four consecutive values, so position k holds 2130968671 + k.
   */
  public static final int[] Y2 = new int[] { 2130968671, 2130968672, 2130968673, 2130968674 };
  
  public static final int[] d3;
  
  public static final int[] e3;
  
  public static final int[] l3;
  
  public static final int[] G3;
  
  public static final int[] K3;
  
  public static final int[] T3;
  
  public static final int[] e4;
  
  public static final int[] p4;
  
  /**
   * Two consecutive values, at positions 0 and 1.
   */
  public static final int[] A4 = new int[] { 2130969678, 2130969679 };
  
  public static final int[] B4;
  
  public static final int[] H4;
  
  public static final int[] K4;
  
  public static final int[] N4;
  
  public static final int[] U4;
  
  public static final int[] Y4;
  
  public static final int[] c5;
  
  public static final int[] f5;
  
  public static final int[] l5;
  
  public static final int[] m5;
  
  public static final int[] n5;
  
  public static final int[] o5;
  
  public static final int[] p5;
  
  public static final int[] q5;
  
  public static final int[] r5;
  
  public static final int[] s5;
  
  public static final int[] t5;
  
  public static final int[] u5;
  
  public static final int[] v5;
  
  public static final int[] w5;
  
  public static final int[] x5;
  
  public static final int[] y5;
  
  public static final int[] z5;
  
  public static final int[] A5;
  
  public static final int[] B5;
  
  public static final int[] C5;
  
  public static final int[] D5;
  
  public static final int[] F5;
  
  public static final int[] G5;
  
  public static final int[] H5;
  
  public static final int[] I5;
  
  public static final int[] J5;
  
  public static final int[] L5;
  
  public static final int[] M5;
  
  public static final int[] X5;
  
  public static final int[] h6;
  
  public static final int[] i6;
  
  public static final int[] j6;
  
  public static final int[] u6;
  
  public static final int[] v6;
  
  public static final int[] w6;
  
  public static final int[] x6;
  
  public static final int[] y6;
  
  public static final int[] z6;
  
  public static final int[] A6;
  
  public static final int[] C6;
  
  public static final int[] D6;
  
  public static final int[] E6;
  
  public static final int[] S6;
  
  public static final int[] U6;
  
  public static final int[] i8;
  
  public static final int[] m8;
  
  public static final int[] n8;
  
  public static final int[] w8;
  
  public static final int[] x8;
  
  public static final int[] y8;
  
  public static final int[] z8;
  
  public static final int[] A8;
  
  /**
   * A single entry. The same number is at position 0 here and in H5, but at position 1 in U2, so a
   * position that is right for one array does not carry over to another array holding the same
   * number.
   */
  public static final int[] B8 = new int[] { 16842948 };
  
  public static final int[] C8;
  
  static {
    // The static block runs once, when the class is first initialized, together with the inline
    // initializers above in textual order; no array here reads another array, so the order of
    // these assignments does not change any result.
    e = new int[] { 2130968668, 2130968676, 2130968823, 2130969134, 2130969698, 2130969849 };
    // Eight entries; the first is from the lower band and the other seven from the higher band.
    g = new int[] { 16842994, 2130968736, 2130968739, 2130969315, 2130969316, 2130969456, 2130969629, 2130969645 };
    // Holds exactly the same six numbers in the same order as w6, but as a distinct array object,
    // so writing into one leaves the other unchanged.
    h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    // Two entries; its second number is also position 0 of j and the only entry of x6.
    i = new int[] { 16842960, 16843161 };
    j = new int[] { 16843161, 16843849, 16843850, 16843851 };
    // Eight entries at positions 0 to 7; three low numbers come first, then five high ones.
    k = new int[] { 
        16842964, 16843919, 16844096, 2130969006, 2130969036, 2130969305, 2130969306, 2130969684 };
    // Four entries at positions 0 to 3.
    t = new int[] { 2130969675, 2130969676, 2130969680, 2130969681 };
    u = new int[] { 2130969301, 2130969302, 2130969303 };
    z = new int[] { 16843033, 2130969665, 2130969833, 2130969834 };
    // Twenty-two entries, so valid positions are 0 to 21; position 0 holds the same number as
    // position 0 of B.
    C = new int[] { 
        16842804, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968985, 2130968986, 2130968987, 2130968988, 
        2130968990, 2130968991, 2130968992, 2130968993, 2130969010, 2130969070, 2130969107, 2130969116, 2130969230, 2130969308, 
        2130969747, 2130969802 };
    // The longest array here, with 127 entries and positions 0 to 126, so every int constant in
    // this class, up to 66, falls inside it.
    D = new int[] { 
        16842839, 16842926, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 
        2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 
        2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 
        2130968616, 2130968617, 2130968618, 2130968619, 2130968623, 2130968633, 2130968634, 2130968635, 2130968636, 2130968660, 
        2130968708, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968741, 2130968742, 2130968770, 2130968781, 
        2130968836, 2130968837, 2130968838, 2130968840, 2130968841, 2130968842, 2130968843, 2130968861, 2130968863, 2130968874, 
        2130968916, 2130968963, 2130968968, 2130968969, 2130968975, 2130968980, 2130968997, 2130968998, 2130969002, 2130969003, 
        2130969005, 2130969151, 2130969170, 2130969311, 2130969312, 2130969313, 2130969314, 2130969317, 2130969318, 2130969319, 
        2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969489, 2130969490, 2130969491, 2130969517, 
        2130969519, 2130969547, 2130969549, 2130969550, 2130969551, 2130969598, 2130969601, 2130969603, 2130969604, 2130969657, 
        2130969658, 2130969711, 2130969770, 2130969772, 2130969773, 2130969774, 2130969776, 2130969777, 2130969778, 2130969779, 
        2130969790, 2130969791, 2130969852, 2130969853, 2130969855, 2130969856, 2130969899, 2130969914, 2130969915, 2130969916, 
        2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923 };
    // Twelve entries, all from the higher band, at positions 0 to 11.
    E = new int[] { 
        2130968669, 2130968680, 2130968681, 2130968683, 2130968684, 2130968685, 2130969153, 2130969154, 2130969381, 2130969467, 
        2130969896, 2130969897 };
    // Nine entries, at positions 0 to 8.
    R = new int[] { 
        16843065, 2130969141, 2130969178, 2130969400, 2130969621, 2130969623, 2130969865, 2130969868, 2130969873 };
    // Sixteen entries at positions 0 to 15; the value 15, held by A0 among others, is its last
    // position.
    S = new int[] { 
        2130968678, 2130969006, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969144, 
        2130969395, 2130969459, 2130969482, 2130969484, 2130969485, 2130969561 };
    // Two entries; its first number is also at position 1 of I0.
    j0 = new int[] { 16843072, 2130969196 };
    // Twenty-two entries at positions 0 to 21, with three low numbers first.
    k0 = new int[] { 
        16843039, 16843040, 16843840, 2130968678, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968700, 
        2130968701, 2130968702, 2130969124, 2130969333, 2130969334, 2130969335, 2130969482, 2130969484, 2130969485, 2130969488, 
        2130969608, 2130969616 };
    // A single entry, so only position 0 is valid.
    G0 = new int[] { 2130968640 };
    H0 = new int[] { 2130969546, 2130969619 };
    // Thirteen entries at positions 0 to 12.
    I0 = new int[] { 
        16843071, 16843072, 2130968745, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751, 2130968907, 2130968908, 
        2130968910, 2130968911, 2130968913 };
    K0 = new int[] { 16843016, 2130968767, 2130968768, 2130968769 };
    // Forty-two entries at positions 0 to 41, with seven low numbers at positions 0 to 6 before
    // the high ones.
    L0 = new int[] { 
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968773, 2130968774, 2130968778, 
        2130968779, 2130968782, 2130968783, 2130968784, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 
        2130968792, 2130968797, 2130968798, 2130968799, 2130968801, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 
        2130968821, 2130968822, 2130969023, 2130969142, 2130969157, 2130969162, 2130969567, 2130969608, 2130969616, 2130969625, 
        2130969792, 2130969807 };
    B1 = new int[] { 2130968772, 2130968793, 2130968794, 2130968795, 2130969605, 2130969646, 2130969648 };
    D1 = new int[] { 2130968812, 2130968815 };
    G1 = new int[] { 2130968813, 2130969364, 2130969606 };
    // Twenty-four entries at positions 0 to 23, all from the higher band.
    K1 = new int[] { 
        2130968827, 2130968828, 2130968829, 2130968914, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 
        2130969044, 2130969045, 2130969052, 2130969118, 2130969384, 2130969588, 2130969590, 2130969685, 2130969835, 2130969837, 
        2130969838, 2130969845, 2130969848, 2130969851 };
    L1 = new int[] { 2130969239, 2130969240 };
    M1 = new int[] { 16843173, 16843551, 16844359, 2130968641, 2130969226 };
    N1 = new int[] { 16843015, 2130968733, 2130968743, 2130968744 };
    // 124 entries: 27 lower-band numbers at positions 0 to 26, with higher-band numbers from
    // position 27 on; for example, 2130969086 sits at position 36.
    O1 = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968644, 2130968645, 2130968689, 
        2130968690, 2130968691, 2130968765, 2130968896, 2130968897, 2130968984, 2130969086, 2130969087, 2130969088, 2130969089, 
        2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 
        2130969101, 2130969102, 2130969103, 2130969104, 2130969129, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 
        2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 
        2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 
        2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 
        2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 
        2130969299, 2130969304, 2130969450, 2130969451, 2130969497, 2130969505, 2130969515, 2130969541, 2130969542, 2130969543, 
        2130969876, 2130969878, 2130969880, 2130969904 };
    // 115 entries. It shares long runs of numbers with O1 and R1, but at shifted positions:
    // 2130969086 is at position 37 here and at 36 in O1, so one index constant cannot serve both
    // arrays.
    P1 = new int[] { 
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 
        16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 
        16843701, 16843702, 16843840, 16844091, 16844092, 2130968689, 2130968690, 2130968691, 2130968765, 2130968805, 
        2130968806, 2130968807, 2130968808, 2130968809, 2130968893, 2130968896, 2130968897, 2130969086, 2130969087, 2130969088, 
        2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 
        2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969129, 2130969233, 2130969241, 2130969242, 2130969243, 
        2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 
        2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 
        2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 
        2130969284, 2130969285, 2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 
        2130969295, 2130969296, 2130969299, 2130969300, 2130969304 };
    // 122 entries at positions 0 to 121; like O1 it starts with the lower band, but two extra low
    // numbers move all later entries along.
    R1 = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 
        16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968644, 
        2130968645, 2130968689, 2130968690, 2130968691, 2130968765, 2130968892, 2130968896, 2130968897, 2130968962, 2130968984, 
        2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 
        2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969129, 2130969241, 
        2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 
        2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 
        2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 
        2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969283, 
        2130969284, 2130969285, 2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 
        2130969295, 2130969296, 2130969299, 2130969304, 2130969450, 2130969451, 2130969497, 2130969505, 2130969515, 2130969543, 
        2130969878, 2130969880 };
    // Two entries, at positions 0 and 1.
    S1 = new int[] { 2130969225, 2130969683 };
    T1 = new int[] { 16842931, 2130969236, 2130969237, 2130969238, 2130969287, 2130969297, 2130969298 };
    // Eleven entries at positions 0 to 10, all from the higher band.
    U1 = new int[] { 
        2130968658, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 
        2130969397 };
    // Eight entries at positions 0 to 7.
    V1 = new int[] { 2130968656, 2130968657, 2130968686, 2130968835, 2130968989, 2130969123, 2130969656, 2130969813 };
    // A single entry, and that number also appears in k, S, X1, g2, l3 and several other arrays,
    // each time at its own position.
    W1 = new int[] { 2130969006 };
    X1 = new int[] { 2130968826, 2130969006, 2130969046, 2130969142, 2130969625, 2130969639 };
    d2 = new int[] { 2130968692, 2130968693 };
    // Seventeen entries at positions 0 to 16; only position 0 is from the lower band.
    g2 = new int[] { 
        16842766, 2130968678, 2130968679, 2130968707, 2130969006, 2130969023, 2130969060, 2130969061, 2130969142, 2130969155, 
        2130969383, 2130969535, 2130969567, 2130969608, 2130969616, 2130969625, 2130969890 };
    y2 = new int[] { 2130969213, 2130969309 };
    // F2 and G2 differ only by F2's middle entry, so position 1 holds 16842960 in F2 but 16842961
    // in G2.
    F2 = new int[] { 16842755, 16842960, 16842961 };
    G2 = new int[] { 16842755, 16842961 };
    // Twelve entries, all from the lower band, at positions 0 to 11.
    H2 = new int[] { 
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051 };
    I2 = new int[] { 16843173, 16844052 };
    J2 = new int[] { 
        2130968643, 2130968703, 2130968726, 2130968915, 2130968937, 2130969171, 2130969172, 2130969173, 2130969174, 2130969479, 
        2130969569, 2130969575, 2130969585, 2130969906 };
    // Seven entries; the same seven numbers make up positions 13 to 19 of k0 in the same order.
    K2 = new int[] { 2130969333, 2130969334, 2130969335, 2130969482, 2130969484, 2130969485, 2130969488 };
    // Nineteen entries at positions 0 to 18.
    O2 = new int[] { 
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
        16843770, 16843840, 2130968939, 2130969121, 2130969450, 2130969452, 2130969876, 2130969878, 2130969880 };
    // P2 and R2 both have 21 entries and agree up to position 15; from position 16 on they are
    // shifted by one number, so position 16 holds 2130969908 in P2 but 2130969907 in R2.
    P2 = new int[] { 
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
        2130968939, 2130969121, 2130969450, 2130969452, 2130969878, 2130969880, 2130969908, 2130969909, 2130969910, 2130969911, 
        2130969912 };
    Q2 = new int[] { 2130968939, 2130968984, 2130969121, 2130969223, 2130969452, 2130969497, 2130969499, 2130969500, 2130969501, 2130969502, 2130969650, 2130969878 };
    R2 = new int[] { 
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
        2130968939, 2130969121, 2130969450, 2130969452, 2130969878, 2130969880, 2130969907, 2130969908, 2130969909, 2130969910, 
        2130969911 };
    S2 = new int[] { 2130969121, 2130969452, 2130969453, 2130969454, 2130969469, 2130969471, 2130969472, 2130969882, 2130969883, 2130969884, 2130969901, 2130969902, 2130969903 };
    // Seventy-six entries at positions 0 to 75, with nine low numbers first.
    T2 = new int[] { 
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968689, 
        2130968690, 2130968691, 2130968765, 2130968896, 2130968897, 2130969129, 2130969241, 2130969242, 2130969243, 2130969244, 
        2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 
        2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 
        2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 
        2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 
        2130969299, 2130969304, 2130969382, 2130969386, 2130969399, 2130969403 };
    // Nine entries at positions 0 to 8.
    U2 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968973, 2130968978, 2130969393, 2130969624 };
    V2 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    // Six consecutive numbers, so position k holds 2130969336 + k.
    d3 = new int[] { 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341 };
    e3 = new int[] { 16843296, 16843916, 2130969641, 2130969642, 2130969643, 2130969644 };
    // Twenty-two entries at positions 0 to 21.
    l3 = new int[] { 
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968678, 2130968679, 2130968925, 2130969006, 
        2130969156, 2130969158, 2130969159, 2130969160, 2130969163, 2130969164, 2130969567, 2130969608, 2130969616, 2130969686, 
        2130969687, 2130969850 };
    G3 = new int[] { 2130968771, 2130969605, 2130969648 };
    // Ten entries at positions 0 to 9, with one low number first.
    K3 = new int[] { 16843277, 2130968950, 2130968951, 2130968952, 2130968953, 2130969466, 2130969548, 2130969924, 2130969925, 2130969926 };
    T3 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969194, 2130969206, 2130969207, 2130969214, 2130969215, 2130969219 };
    // Thirteen entries at positions 0 to 12.
    e4 = new int[] { 
        16843237, 2130968748, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130969567, 2130969608, 2130969616, 
        2130969677, 2130969686, 2130969687 };
    // Eleven entries. Both numbers of H4 appear here, at positions 5 and 10, while in H4 they sit
    // at 0 and 1.
    p4 = new int[] { 
        16843015, 2130968733, 2130968735, 2130968737, 2130968738, 2130968743, 2130968763, 2130968780, 2130969026, 2130969032, 
        2130969891 };
    B4 = new int[] { 2130968974, 2130968976, 2130968977, 2130968979, 2130969231 };
    H4 = new int[] { 2130968743, 2130969891 };
    K4 = new int[] { 2130969608, 2130969616 };
    // Six entries at positions 0 to 5.
    N4 = new int[] { 2130969816, 2130969817, 2130969818, 2130969869, 2130969870, 2130969871 };
    // U4 and Y4 differ only at position 0; positions 1 and 2 hold the same numbers in both.
    U4 = new int[] { 16843958, 16844159, 2130969308 };
    Y4 = new int[] { 16842804, 16844159, 2130969308 };
    c5 = new int[] { 2130968814, 2130969224 };
    f5 = new int[] { 2130969328, 2130969330, 2130969459, 2130969695, 2130969836 };
    l5 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    // Twenty-three entries at positions 0 to 22, with thirteen low numbers first.
    m5 = new int[] { 
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 
        16843236, 16843237, 16843375, 2130968600, 2130968620, 2130968622, 2130968642, 2130968900, 2130969163, 2130969164, 
        2130969468, 2130969622, 2130969858 };
    // Nine entries: seven low numbers at positions 0 to 6, then two high ones.
    n5 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969533, 2130969688 };
    // Six consecutive numbers, so position k holds 2130969404 + k.
    o5 = new int[] { 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409 };
    p5 = new int[] { 
        2130968644, 2130968645, 2130968984, 2130969449, 2130969451, 2130969497, 2130969541, 2130969542, 2130969543, 2130969878 };
    q5 = new int[] { 2130969470, 2130969473 };
    r5 = new int[] { 2130968654, 2130968938, 2130969233, 2130969410, 2130969450, 2130969626 };
    s5 = new int[] { 2130968954, 2130969234 };
    t5 = new int[] { 2130969744, 2130969745, 2130969746 };
    u5 = new int[] { 16843093, 16843097, 16843173, 2130969332, 2130969608 };
    // Fourteen entries at positions 0 to 13.
    v5 = new int[] { 
        2130968678, 2130969006, 2130969192, 2130969193, 2130969198, 2130969199, 2130969203, 2130969204, 2130969205, 2130969217, 
        2130969218, 2130969219, 2130969229, 2130969394 };
    w5 = new int[] { 2130969133, 2130969201, 2130969396, 2130969482, 2130969488 };
    // Thirty-five entries at positions 0 to 34.
    x5 = new int[] { 
        16842931, 16842964, 16842973, 16843039, 2130968710, 2130968976, 2130968977, 2130968995, 2130969006, 2130969133, 
        2130969193, 2130969195, 2130969197, 2130969198, 2130969199, 2130969200, 2130969205, 2130969206, 2130969207, 2130969208, 
        2130969209, 2130969210, 2130969211, 2130969212, 2130969216, 2130969219, 2130969220, 2130969394, 2130969608, 2130969616, 
        2130969689, 2130969690, 2130969691, 2130969692, 2130969859 };
    y5 = new int[] { 2130968811, 2130969743 };
    // Nineteen entries at positions 0 to 18, all from the higher band.
    z5 = new int[] { 
        2130968659, 2130968981, 2130968982, 2130968983, 2130969307, 2130969378, 2130969385, 2130969455, 2130969464, 2130969475, 
        2130969568, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969860, 2130969861, 2130969862 };
    A5 = new int[] { 16843126, 16843465, 2130969478 };
    B5 = new int[] { 2130969674 };
    C5 = new int[] { 16842972, 16843551, 2130969275, 2130969450, 2130969904 };
    D5 = new int[] { 2130969364 };
    F5 = new int[] { 2130969401, 2130969895 };
    G5 = new int[] { 2130969481, 2130969487 };
    // Twelve entries at positions 0 to 11, with three low numbers first.
    H5 = new int[] { 
        16842948, 16842987, 16842993, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969235, 2130969566, 
        2130969655, 2130969666 };
    I5 = new int[] { 2130969185 };
    J5 = new int[] { 2130968699 };
    L5 = new int[] { 
        16842970, 16843039, 16843296, 16843364, 2130968816, 2130968891, 2130968955, 2130969126, 2130969165, 2130969232, 
        2130969544, 2130969545, 2130969596, 2130969597, 2130969693, 2130969702, 2130969905 };
    // Ten entries at positions 0 to 9; the run skips one number after 2130968924, so from position
    // 5 on the values are no longer first number plus position.
    M5 = new int[] { 
        2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930 };
    X5 = new int[] { 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130969608, 2130969616, 2130969686, 2130969687 };
    // Twenty-two entries at positions 0 to 21.
    h6 = new int[] { 
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969130, 2130969131, 2130969227, 2130969228, 2130969814, 
        2130969815, 2130969819, 2130969820, 2130969821, 2130969825, 2130969826, 2130969827, 2130969831, 2130969865, 2130969866, 
        2130969867, 2130969872 };
    i6 = new int[] { 2130969652, 2130969653, 2130969654 };
    j6 = new int[] { 16843039, 2130968621, 2130968646, 2130968675, 2130968678, 2130968679, 2130969006, 2130969379, 2130969608, 2130969616 };
    u6 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969518 };
    v6 = new int[] { 16842960, 2130968898 };
    // The same contents as h, but a separate array; keep the two in step only if both are meant to
    // change together.
    w6 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    x6 = new int[] { 16843161 };
    y6 = new int[] { 2130968956 };
    // Fourteen entries at positions 0 to 13.
    z6 = new int[] { 
        16843044, 16843045, 16843074, 2130969628, 2130969659, 2130969707, 2130969708, 2130969712, 2130969822, 2130969823, 
        2130969824, 2130969864, 2130969874, 2130969875 };
    A6 = new int[] { 2130969891 };
    C6 = new int[] { 16842754, 16842994, 16843087 };
    // Twenty-six entries at positions 0 to 25, all from the higher band.
    D6 = new int[] { 
        2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 
        2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 
        2130969735, 2130969736, 2130969738, 2130969740, 2130969741, 2130969742 };
    // Sixteen entries at positions 0 to 15, with twelve low numbers first.
    E6 = new int[] { 
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 
        16843692, 16844165, 2130969107, 2130969116, 2130969747, 2130969802 };
    S6 = new int[] { 2130969797 };
    // Sixty-seven entries, so 66, the largest int constant in this class, is exactly its last
    // position, and any larger value would be out of range.
    U6 = new int[] { 
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968715, 2130968716, 2130968717, 
        2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968931, 2130968932, 
        2130968933, 2130968934, 2130968935, 2130968936, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 
        2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969033, 2130969034, 2130969037, 2130969137, 2130969138, 
        2130969139, 2130969140, 2130969147, 2130969148, 2130969149, 2130969150, 2130969492, 2130969493, 2130969494, 2130969495, 
        2130969496, 2130969508, 2130969509, 2130969510, 2130969530, 2130969531, 2130969532, 2130969608, 2130969616, 2130969668, 
        2130969669, 2130969670, 2130969671, 2130969672, 2130969699, 2130969700, 2130969701 };
    i8 = new int[] { 16842804, 2130969021, 2130969022 };
    // Thirty entries at positions 0 to 29.
    m8 = new int[] { 
        16842927, 16843072, 2130968734, 2130968824, 2130968825, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 
        2130968906, 2130969327, 2130969329, 2130969380, 2130969394, 2130969457, 2130969458, 2130969518, 2130969694, 2130969696, 
        2130969697, 2130969835, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969846, 2130969847 };
    n8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968678 };
    // Twelve entries: eleven low numbers at positions 0 to 10, and one high number at position 11.
    w8 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969876 };
    // Eleven entries at positions 0 to 10.
    x8 = new int[] { 16842960, 2130968666, 2130968894, 2130968895, 2130969000, 2130969234, 2130969447, 2130969497, 2130969667, 2130969877, 2130969879 };
    y8 = new int[] { 2130968898, 2130969557, 2130969558, 2130969559, 2130969560 };
    z8 = new int[] { 16842752, 16842970, 2130969483, 2130969486, 2130969812 };
    A8 = new int[] { 16842964, 2130968678, 2130968679 };
    C8 = new int[] { 16842960, 16842994, 16842995 };
    // Twenty-nine entries at positions 0 to 28; it is assigned last, but since nothing reads it
    // during initialization, its place in the block does not matter.
    a = new int[] { 
        2130968668, 2130968676, 2130968677, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968946, 
        2130968972, 2130968973, 2130969006, 2130969134, 2130969143, 2130969151, 2130969152, 2130969156, 2130969177, 2130969202, 
        2130969327, 2130969460, 2130969518, 2130969539, 2130969540, 2130969694, 2130969698, 2130969835, 2130969849 };
    // b and c each hold a single entry, so 0 is their only valid position.
    b = new int[] { 16842931 };
    c = new int[] { 16843071 };
  }
  
  /**
   * Private and empty, so nothing outside the class can create an instance.
   */
  private R$styleable() {}
}
