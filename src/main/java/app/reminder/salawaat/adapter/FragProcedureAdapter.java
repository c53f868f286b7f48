/*
 * Shows a flat list of JSON procedure entries as indented check boxes and keeps parent and child
 * selections in step when one is tapped. Entries whose "parent_exists" is "false" act as parents
 * and carry a "child" array of ids. Other entries link back through their "parent" and "parent_id"
 * values. Each tap writes the "isSelected" flag straight into the JSON objects held in mDataList
 * and then redraws the list, so those objects themselves hold the selection state.
 */
package app.reminder.salawaat.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.reminder.salawaat.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragProcedureAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public and shared by reference with the caller; click handlers change these objects in
     * place, so any holder of the list sees the selection changes.
     */
    public List<JSONObject> mDataList;

    public FragProcedureAdapter(Context context, List<JSONObject> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given; only a missing row is inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.frag_procedures_adapter, null);
        }

        final AppCompatCheckBox checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkBox);
        ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)checkBox.getLayoutParams();
        final JSONObject object=mDataList.get(position);
        // Top-level entries get a 20 px left margin and children 70 px, so children appear nested.
        // Both branches set the margin because a recycled row may still carry the other kind's
        // indent.
        if (object.optString("parent_exists").equals("false")){
            marginLayoutParams.leftMargin=20;
            checkBox.setLayoutParams(marginLayoutParams);
        }
        else {
            marginLayoutParams.leftMargin=70;
            checkBox.setLayoutParams(marginLayoutParams);
        }
        checkBox.setText(object.optString("procedure_name"));
        // Only the exact string "true" checks the box; a missing key gives an empty string and
        // leaves it unchecked.
        checkBox.setChecked(object.optString("isSelected").equals("true"));
        // A new listener is set on every bind so that it captures this row's current object,
        // replacing one left by a recycled view.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // For a parent tap, the parent takes the box's new state. Then, for each id in
                    // its "child" array, the first child entry whose "parent_id" equals that id
                    // gets the same state; the break stops at that first match. If "child" is
                    // missing, getJSONArray throws, the catch below handles it, and the redraw is
                    // skipped.
                    if (object.optString("parent_exists").equals("false")){
                        object.put("isSelected", checkBox.isChecked());
                        JSONArray jsonArray=object.getJSONArray("child");
                        if (jsonArray.length()>0){
                            for (int i=0;i<jsonArray.length();i++){
                                String childId=jsonArray.getString(i);
                                for (int k=0;k<mDataList.size();k++){
                                    JSONObject newObject=mDataList.get(k);
                                    if (newObject.optString("parent_exists").equals("true")&&newObject.optString("parent_id").equals(childId)){
                                        newObject.put("isSelected", checkBox.isChecked());
                                      break;
                                    }

                                }
                            }
                        }

                    }
                    else {
                        // For a child tap, this finds the entries whose "parent_id" equals this
                        // child's "parent" value. With one id in their "child" array, both the
                        // child and that entry follow the box. With more than one, checking sets
                        // both to true, while unchecking clears the child and sets that entry to
                        // true.
                        for (int i=0;i<mDataList.size();i++){
                            JSONObject jsonObject=mDataList.get(i);
                            if (object.optString("parent").equals(jsonObject.optString("parent_id"))){

                                JSONArray jsonArray=jsonObject.getJSONArray("child");

                                if (jsonArray.length()==1){
                                    object.put("isSelected", checkBox.isChecked());
                                    jsonObject.put("isSelected", checkBox.isChecked());
                                }
                                else if (jsonArray.length()>1){

                                    if (checkBox.isChecked()){
                                        object.put("isSelected", true);
                                        jsonObject.put("isSelected",true);
                                    }
                                    else {
                                        object.put("isSelected", false);
                                        jsonObject.put("isSelected", true);
                                    }

                                }

                            }
                        }
                    }

                    // Redraws every row so the changed flags on other entries show up.
                    notifyDataSetChanged();
                }
                catch (JSONException e){
                    e.printStackTrace();
                }


            }
        });
        return convertView;
    }

    // update list
    public void updateList(List<JSONObject> mDataList) {
        // Replaces the contents in place instead of swapping the reference, so the list object
        // shared with the caller stays the same one.
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);
        notifyDataSetChanged();
    }
}
