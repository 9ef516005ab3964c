package tsou;

import static tsou.AppTestBase.texts;
import static tsou.AppTestBase.waitFor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import chaozhou.tsou.activity.R;

import tsou.activity.MainActivity;
import tsou.server.AppServer;

/**
 * The start example (not part of the test run): the app on Robolectric against the server stand-in,
 * every bottom tab in turn, its texts printed and a PNG of the screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> a.findViewById(android.R.id.list) != null && ((android.view.ViewGroup) a.findViewById(android.R.id.list)).getChildCount() > 0);
		RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg);
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton tab = (RadioButton) rg.getChildAt(i);
			tab.performClick();
			// The deadline is fixed before waiting, so waitFor just spins until two seconds have
			// passed while the clicked tab loads.
			long until = System.currentTimeMillis() + 2000;
			waitFor(() -> System.currentTimeMillis() > until);
			System.out.println("== " + tab.getText() + " ==");
			System.out.print(texts(a.findViewById(android.R.id.tabcontent)));
			View root = a.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			// The index prefix keeps the files in tab order, e.g. the first button gives a name
			// starting with 0_ followed by its text.
			File png = new File(dir, i + "_" + tab.getText() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("-> " + png);
		}
		server.stop();
	}
}
