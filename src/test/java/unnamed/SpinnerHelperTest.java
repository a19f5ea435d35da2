package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerHelperTest {

    private static Spinner spinner(Activity activity, int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = "List " + (i + 1);
        }
        Spinner s = new Spinner(activity);
        s.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items));
        return s;
    }

    @Test
    public void selectionComesBackForItsKeyAndSlotOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner saved = spinner(activity, 3);
        saved.setSelection(2);
        SpinnerHelper.saveSelection(activity, 7, saved, 1);

        Spinner same = spinner(activity, 3);
        SpinnerHelper.restoreSelection(activity, 7, same, 1);
        assertEquals(2, same.getSelectedItemPosition());

        Spinner otherSlot = spinner(activity, 3);
        SpinnerHelper.restoreSelection(activity, 7, otherSlot, 0);
        assertEquals(0, otherSlot.getSelectedItemPosition());

        Spinner otherKey = spinner(activity, 3);
        SpinnerHelper.restoreSelection(activity, 4, otherKey, 1);
        assertEquals(0, otherKey.getSelectedItemPosition());

        // A list removed since the save: the stale position is not applied.
        Spinner shorter = spinner(activity, 2);
        shorter.setSelection(1);
        SpinnerHelper.restoreSelection(activity, 7, shorter, 1);
        assertEquals(1, shorter.getSelectedItemPosition());
    }
}
