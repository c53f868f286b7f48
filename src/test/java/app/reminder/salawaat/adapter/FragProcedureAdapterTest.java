/*
 * Robolectric tests of how FragProcedureAdapter spreads ticks between parent and child rows in a
 * flat list of JSON rows. Each parent row is followed by its children. Ticks are read back from
 * each row's "isSelected" string and from the CheckBox in a newly requested row view.
 */
package app.reminder.salawaat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reminder.salawaat.R;

@RunWith(RobolectricTestRunner.class)
public class FragProcedureAdapterTest {

    private final List<JSONObject> rows = new ArrayList<>();
    private FragProcedureAdapter adapter;

    /** A parent row with children, then its children, each "parent_id" being the row's own id. */
    private void tree(String... childIds) throws Exception {
        // The parent has "parent_exists" "false", its own id "1" and a "child" array of its
        // children's ids. Each child has "parent_exists" "true" and "parent" "1".
        rows.add(new JSONObject().put("parent_exists", "false").put("parent_id", "1")
                .put("procedure_name", "Wudu").put("child", new JSONArray(childIds)));
        for (String id : childIds) {
            rows.add(new JSONObject().put("parent_exists", "true").put("parent_id", id)
                    .put("parent", "1").put("procedure_name", "Step " + id));
        }
        adapter = new FragProcedureAdapter(RuntimeEnvironment.getApplication(), rows);
    }

    private CheckBox box(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each call asks for a new row view, passing a null convertView and a throwaway parent.
        return (CheckBox) adapter.getView(position, null, parent).findViewById(R.id.checkBox);
    }

    private boolean selected(int position) {
        // optString returns "" for an absent key, so an untouched row counts as unticked.
        return rows.get(position).optString("isSelected").equals("true");
    }

    @Test
    public void parentTickPassesToItsChildren() throws Exception {
        tree("2", "3");
        CheckBox parent = box(0);
        assertEquals("Wudu", parent.getText().toString());
        assertFalse(parent.isChecked());

        parent.performClick();
        assertTrue(selected(0) && selected(1) && selected(2));
        assertTrue(box(2).isChecked());
        box(0).performClick();
        // Unticking the parent must clear the parent and both children.
        assertFalse(selected(0) || selected(1) || selected(2));
    }

    @Test
    public void childTickSetsItsParent() throws Exception {
        tree("2");
        box(1).performClick();
        assertTrue(selected(0) && selected(1));
        box(1).performClick();
        assertFalse(selected(0) || selected(1));
    }

    @Test
    public void untickingOneOfSeveralChildrenKeepsTheParent() throws Exception {
        tree("2", "3");
        box(1).performClick();
        box(1).performClick();
        assertFalse(selected(1));
        // With child "3" still in the tree, unticking child "2" leaves the parent ticked. In
        // childTickSetsItsParent, unticking the only child clears the parent.
        assertTrue(selected(0));
    }
}
