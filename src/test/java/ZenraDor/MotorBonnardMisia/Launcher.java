/*
 * Starts the app once under Robolectric. It prints the app name, then an indented tree of the
 * views on the start page, so the page can be checked as text without a device.
 */
package ZenraDor.MotorBonnardMisia;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates, starts and resumes ZenraDorActivity as the launcher does, and
 * the page shown is printed. Run by the README's start command, not by the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		ZenraDorActivity activity = Robolectric.buildActivity(ZenraDorActivity.class).setup().get();
		System.out.println(activity.getString(R.string.app_name));
		// android.R.id.content is the frame that holds the activity's own layout, so the window
		// decor is left out of the print.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	/**
	 * Works depth first. Each view gets one line with its class, its id name, the resource name of
	 * its background and, for text views, the text. Its children then follow, two spaces further
	 * in.
	 */
	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			line += " @" + view.getResources().getResourceEntryName(view.getId());
		}
		// A view with no background gives 0, and only a positive resource id is printed by name.
		int background = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
		if (background > 0) {
			line += " background=" + view.getResources().getResourceEntryName(background);
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
