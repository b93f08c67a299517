/*
 * Runs the splash exit animation. Seven logo views each get a TranslateAnimation that keeps a
 * fixed horizontal offset and slides from half the screen height down to the full height over 800
 * ms, and all seven start together. Because startAnimation acts on views, run() has to execute on
 * the UI thread.
 */
package net.almeto.sozlook;

import android.view.animation.TranslateAnimation;

class SplashAnimator implements Runnable {

    final Activity01_Splash splash;

    SplashAnimator(final Activity01_Splash activity01Splash) {
        splash = activity01Splash;
    }

    @Override
    public void run() {
        // The four arguments are pixel deltas from each view's own position. The x offsets step by
        // 40, from screenWidth / 2 - 130 up to + 110, so with a 720 by 1280 screen anim1 sits at x
        // 230, anim7 at x 470, and each falls from y 640 to y 1280.
        final TranslateAnimation anim1 = new TranslateAnimation(splash.screenWidth / 2 - 130, splash.screenWidth / 2 - 130,
                splash.screenHeight / 2, splash.screenHeight);
        // setFillAfter keeps each view at its end position when the animation stops, instead of
        // letting it snap back.
        anim1.setFillAfter(true);
        anim1.setDuration(800);

        final TranslateAnimation anim2 = new TranslateAnimation(splash.screenWidth / 2 - 90, splash.screenWidth / 2 - 90,
                splash.screenHeight / 2, splash.screenHeight);
        anim2.setFillAfter(true);
        anim2.setDuration(800);

        final TranslateAnimation anim3 = new TranslateAnimation(splash.screenWidth / 2 - 50, splash.screenWidth / 2 - 50,
                splash.screenHeight / 2, splash.screenHeight);
        anim3.setFillAfter(true);
        anim3.setDuration(800);

        final TranslateAnimation anim4 = new TranslateAnimation(splash.screenWidth / 2 - 10, splash.screenWidth / 2 - 10,
                splash.screenHeight / 2, splash.screenHeight);
        anim4.setFillAfter(true);
        anim4.setDuration(800);

        final TranslateAnimation anim5 = new TranslateAnimation(splash.screenWidth / 2 + 30, splash.screenWidth / 2 + 30,
                splash.screenHeight / 2, splash.screenHeight);
        anim5.setFillAfter(true);
        anim5.setDuration(800);

        final TranslateAnimation anim6 = new TranslateAnimation(splash.screenWidth / 2 + 70, splash.screenWidth / 2 + 70,
                splash.screenHeight / 2, splash.screenHeight);
        anim6.setFillAfter(true);
        anim6.setDuration(800);

        final TranslateAnimation anim7 = new TranslateAnimation(splash.screenWidth / 2 + 110, splash.screenWidth / 2 + 110,
                splash.screenHeight / 2, splash.screenHeight);
        anim7.setFillAfter(true);
        anim7.setDuration(800);

        splash.logoView1.startAnimation(anim1);
        splash.logoView2.startAnimation(anim2);
        splash.logoView3.startAnimation(anim3);
        splash.logoView4.startAnimation(anim4);
        splash.logoView5.startAnimation(anim5);
        splash.logoView6.startAnimation(anim6);
        splash.logoView7.startAnimation(anim7);
    }

}
