/*
 * Robolectric tests that check the app's built resources: the manifest's label, icon and theme,
 * that every generated id resolves back to its own name, and the stored strings, integer and
 * colours. They also check that each drawable and mipmap draws, the raw files' contents, the
 * splash theme's inherited attributes, and that an unassigned id throws. All tests read through
 * the shared Application and Resources fields, so they do not depend on each other or on their
 * order.
 */
package xyz.obnevo.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * JUnit creates a new instance for each test, so these fields are read again after Robolectric
   * has set up that test's application.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void hostLoadsTheAppFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("CRM", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdOfRNamesItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        String name = type.getSimpleName() + "/" + field.getName();
        // R field names use underscores where style names use dots, so
        // style/Theme_App_SplashScreen must resolve to
        // xyz.obnevo.crm:style/Theme.App.SplashScreen. Names of every other type are compared
        // unchanged.
        assertEquals("xyz.obnevo.crm:" + (name.startsWith("style/") ? name.replace('_', '.') : name),
            res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void stringsAndIntegerHoldTheirValues() {
    assertEquals("CRM", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void coloursHoldTheirValues() {
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    for (int id : new int[] {R.color.colorPrimaryDark, R.color.iconBackground,
        R.color.notification_icon_color, R.color.splashscreen_background}) {
      assertEquals(0xffffffff, res.getColor(id, null));
    }
  }

  @Test
  public void drawablesAndMipmapsDraw() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // The field name is the failure message, so a failure names the resource whose intrinsic
        // width is not positive.
        assertTrue(field.getName(), res.getDrawable(field.getInt(null), null).getIntrinsicWidth() > 0);
      }
    }
    assertTrue(res.getDrawable(R.drawable.node_modules_exporouter_assets_error, null).getIntrinsicWidth() > 1);
  }

  @Test
  public void rawFilesAreTheFontsAndKeepList() throws Exception {
    // readInt takes the first four bytes as big-endian, and TrueType fonts begin with the version
    // tag 0x00010000.
    assertEquals(0x00010000, new DataInputStream(res.openRawResource(
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)).readInt());
    String keep = new String(res.openRawResource(R.raw.keep).readAllBytes());
    assertTrue(keep.contains("tools:keep=\"@drawable/assets_*"));
  }

  @Test
  public void splashThemeInheritsAppTheme() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
        android.R.attr.editTextBackground, android.R.attr.windowBackground});
    // Indices 0 to 2 follow the order of the attribute array above.
    assertEquals(0xff023c69, a.getColor(0, 0));
    assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(1, 0));
    // The cast throws if the window background is not a plain colour drawable.
    assertEquals(0xffffffff, ((ColorDrawable) a.getDrawable(2)).getColor());
  }

  @Test(expected = Resources.NotFoundException.class)
  public void idThatRDoesNotNameIsNotFound() {
    res.getString(R.string.app_name - 1);
  }
}
