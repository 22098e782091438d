// Stand-in for ironSource's banner sizes (com.ironsource.mediationsdk.ISBannerSize): the two sizes the
// project picks, in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);

    final int widthDp;
    final int heightDp;

    private ISBannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
