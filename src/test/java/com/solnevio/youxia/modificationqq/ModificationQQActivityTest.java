/*
 * Tests the phone-model screen against a build.prop file kept in the device folder named by the
 * YOUXIA_DEVICE environment variable. setUp writes a known file, opens the activity and waits
 * until the preview shows the model read from that file. One test writes a picked preset into the
 * file; the other checks that blank input is refused.
 */
package com.solnevio.youxia.modificationqq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevio.youxia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ModificationQQActivityTest {

	// the stand-in su keeps the device's /system in the device folder
	private final File prop = new File(System.getenv("YOUXIA_DEVICE"), "system/build.prop");
	/**
	 * Only the ro.product.model line should change when a model is written.
	 */
	private static final String PROP = "# begin build properties\nro.product.model=Nexus 5\nro.product.brand=google\n";
	private ModificationQQActivity activity;
	private TextView preview;

	@Before
	public void setUp() throws Exception {
		prop.getParentFile().mkdirs();
		Files.write(prop.toPath(), PROP.getBytes(StandardCharsets.UTF_8));
		activity = Robolectric.buildActivity(ModificationQQActivity.class).setup().get();
		preview = (TextView) activity.findViewById(R.id.activity_modifcation_qq_preview_txt);
		// The preview is built from ro.product.model, here "Nexus 5".
		waitForPreview("来自Nexus 5");
	}

	@Test
	public void pickedPresetIsWrittenIntoBuildProp() throws Exception {
		// Picking the second preset shows its check image and hides the first one.
		activity.findViewById(R.id.activity_modifcation_qq_iphone_relativ_2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_modifcation_qq_iphone_img_2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_modifcation_qq_iphone_img_1).getVisibility());
		activity.findViewById(R.id.activity_modifcation_qq_update_btn).performClick();
		waitForPreview("来自iPhone 6");
		// Only the model value changes; the other lines stay byte for byte the same.
		assertEquals(PROP.replace("Nexus 5", "iPhone 6"), new String(Files.readAllBytes(prop.toPath()), StandardCharsets.UTF_8));
		assertEquals("修改成功，重启手机后生效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyModelChangesNothing() throws Exception {
		((EditText) activity.findViewById(R.id.activity_modifcation_qq_editText)).setText("  ");
		activity.findViewById(R.id.activity_modifcation_qq_update_btn).performClick();
		assertEquals("请选择或输入手机型号", ShadowToast.getTextOfLatestToast());
		assertEquals(PROP, new String(Files.readAllBytes(prop.toPath()), StandardCharsets.UTF_8));
	}

	/** The shell runs on a background thread and posts its result to the main looper. */
	private void waitForPreview(String text) throws InterruptedException {
		// Up to 400 tries 25 ms apart, about 10 seconds, running posted main-looper work between
		// tries.
		for (int i = 0; i < 400 && !text.equals(preview.getText().toString()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, preview.getText().toString());
	}
}
