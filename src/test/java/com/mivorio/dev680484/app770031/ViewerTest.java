package com.mivorio.dev680484.app770031;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Each test opens Gallery137912_Content through open, optionally with a start index, and reaches
 * pager pages through page.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    @Before
    public void resetImageLoading() throws Exception {
        // Runs before every test so Glide loads left over from an earlier test cannot stall this
        // one.
        Support.resetImageLoading();
    }

    /**
     * A null index leaves the extra out, which exercises the viewer's default start position;
     * setup drives create, start, resume and visible.
     */
    static ActivityController<Gallery137912_Content> open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery137912_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery137912_Content.class, intent).setup();
    }

    static View page(Gallery137912_Content viewer, int position) {
        // The second get unwraps what the pager adapter holds for that position, and getView is
        // non-null only once the fragment's view exists, so only pages the pager has built can be
        // read.
        return viewer.pagerAdapter.fragments.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhotoItWasOpenedAtAndSwipes() throws Exception {
        Gallery137912_Content viewer = open(2).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        final View square = page(viewer, 2);
        assertEquals("Square", text(square, R.id.title));
        assertEquals("A square red placeholder photo.", text(square, R.id.caption));
        assertTrue(square.findViewById(R.id.photo) instanceof AspectRatioImageView);
        // The photo arrives through Glide off the main thread, so the test polls until a drawable
        // is set.
        Support.idleUntil(() -> ((ImageView) square.findViewById(R.id.photo)).getDrawable() != null);

        viewer.viewPager.setCurrentItem(3);
        // Idling lets the pager build and attach page 3 before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shore", text(page(viewer, 3), R.id.title));
        assertEquals("A long yellow placeholder photo.", text(page(viewer, 3), R.id.caption));

        ActionBar actionBar = viewer.getSupportActionBar();
        assertEquals("Photos", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The viewer's theme resource id comes from Robolectric's shadow, which records what
        // setTheme received.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(viewer).callGetThemeResId());
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void startIndexMissingOrPastTheLastPhoto() {
        // A missing extra opens at 0. Index 9 is brought down to 3, the last page, since four
        // photos give indices 0 to 3.
        assertEquals(0, open(null).get().viewPager.getCurrentItem());
        assertEquals(3, open(9).get().viewPager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery137912_Content> controller = open(1);
        Gallery137912_Content viewer = controller.get();
        assertEquals(1f, page(viewer, 1).findViewById(R.id.caption_panel).getAlpha(), 0f);

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The current page's panel is at 0 right after the click. The neighbouring pages are
        // checked only after a second of looper time, so their change may be delivered later.
        assertEquals(0f, page(viewer, 1).findViewById(R.id.caption_panel).getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, page(viewer, 0).findViewById(R.id.caption_panel).getAlpha(), 0f);
        assertEquals(0f, page(viewer, 2).findViewById(R.id.caption_panel).getAlpha(), 0f);

        // recreate destroys and rebuilds the activity, so the hidden state must come back through
        // saved state; the second toggle then proves it still flips.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        viewer = controller.get();
        assertEquals(0f, page(viewer, 1).findViewById(R.id.caption_panel).getAlpha(), 0f);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(1f, page(viewer, 1).findViewById(R.id.caption_panel).getAlpha(), 0f);
    }

    @Test
    public void shareFromMenuAndFromLongPressSendsACopy() throws Exception {
        Gallery137912_Content viewer = open(2).get();
        byte[] photo = GalleryTest.read(viewer.getAssets().open("Gallery137912/gallery_0/square.jpg"));

        // Two shares are queued, one from the options menu and one from the long-press menu, and
        // the loop takes them in that order.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Support.contextMenuPick(page(viewer, 2).findViewById(R.id.photo), "Share");
        for (int i = 0; i < 2; i++) {
            Intent send = Support.chosen(shadowOf(viewer).getNextStartedActivity());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.mivorio.dev680484.app770031.provider", stream.getAuthority());
            // The bytes served through the app's content authority equal the asset, so the shared
            // URI carries a full copy of the photo.
            assertArrayEquals(photo, GalleryTest.read(viewer.getContentResolver().openInputStream(stream)));
        }
    }

    /**
     * The view sits in a FrameLayout with id photo_page whose layout params are 400 by 400. That
     * parent is never measured, so only those params describe it. The view itself is measured with
     * EXACTLY specs of the given size.
     */
    private static int[] measure(AttributeSet attributes, int drawableWidth, int drawableHeight, int width, int height) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes);
        view.setImageDrawable(new BitmapDrawable(null, Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888)));
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.photo_page);
        ancestor.addView(view);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void aspectRatioImageViewSizesFromItsAttributes() {
        AttributeSet both = Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "width|height").build();
        // Fitting both sides, a 100 by 50 drawable offered 300 by 300 keeps width 300 and takes
        // height 300 × 50 / 100 = 150.
        assertArrayEquals(new int[]{300, 150}, measure(both, 100, 50, 300, 300));
        AttributeSet width = Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "width").build();
        // Fitting width, a 400 by 300 drawable offered 200 wide gets height 200 × 300 / 400 = 150,
        // and the offered 999 is not used.
        assertArrayEquals(new int[]{200, 150}, measure(width, 400, 300, 200, 999));
        AttributeSet capped = Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "width|height")
                .addAttribute(R.attr.parentViewId, "@id/photo_page").addAttribute(R.attr.heightRatio, "0.25").build();
        // The expected cap follows from the parent's 400 height × 0.25 = 100; the square drawable
        // then keeps width equal to that height, giving 100 by 100.
        assertArrayEquals(new int[]{100, 100}, measure(capped, 100, 100, 300, 300));
    }
}
