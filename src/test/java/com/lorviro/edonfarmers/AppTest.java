/*
 * Robolectric tests that check the launcher entry, theme switch, and generated resource ids
 * against the packaged resources. They walk the nested classes of R reflectively, so any new
 * resource is checked without editing the tests. Images must decode and raw resources must carry a
 * TrueType header.
 */
package com.lorviro.edonfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * Both fields are built per test instance from the Robolectric application, after the runner has
   * set it up.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void launcherActivityStartsUnderTheSplashThemeThenTheAppTheme() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
    // Before setup() the activity is only constructed and onCreate has not run, so the theme is
    // still the splash theme.
    assertEquals(R.style.Theme_App_SplashScreen, controller.get().getThemeResId());
    // setup() drives onCreate, where setTheme switches to AppTheme.
    MainActivity activity = controller.setup().get();
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    assertEquals("Edon Farmers", activity.getTitle().toString());
    assertEquals(R.mipmap.ic_launcher, context.getApplicationInfo().icon);
  }

  @Test
  public void everyIdResolvesToItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // R fields are static ints, so the receiver passed to getInt is null.
        int id = field.getInt(null);
        // The nested class name, such as drawable, must equal the resource type name.
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        assertEquals(field.getName(), res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void valuesAndThemesGiveTheirValues() {
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // TypedArray indexes follow this array: 0 colorPrimary, 1 editTextStyle, 2
    // windowSplashScreenBackground.
    TypedArray a = theme.obtainStyledAttributes(new int[] {
        android.R.attr.colorPrimary, android.R.attr.editTextStyle, android.R.attr.windowSplashScreenBackground});
    assertEquals(0xff023c69, a.getColor(0, 0));
    assertEquals(R.style.ResetEditText, a.getResourceId(1, 0));
    assertEquals(0xffffffff, a.getColor(2, 0));
  }

  @Test
  public void imagesLoadAndLibraryImagesAreReal() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getDeclaredFields()) {
        int width = res.getDrawable(field.getInt(null), null).getIntrinsicWidth();
        // Every image must decode; only node_modules entries must also be wider than one pixel.
        if (field.getName().startsWith("node_modules")) assertTrue(field.getName(), width > 1);
      }
    }
  }

  @Test
  public void fontsOpenAsTrueType() throws Exception {
    for (Field field : R.raw.class.getDeclaredFields()) {
      try (DataInputStream in = new DataInputStream(res.openRawResource(field.getInt(null)))) {
        // readInt reads the first four bytes big-endian, which a TrueType file holds as
        // 0x00010000.
        assertEquals(field.getName(), 0x00010000, in.readInt());
      }
    }
  }
}
