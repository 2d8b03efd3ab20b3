/*
 * Lets the user pick a class from the names in the classNames extra and returns the chosen name to
 * the caller. With one name it returns at once without showing the list. With several it lists
 * them and returns the tapped one. With none it shows a toast and closes without setting a result.
 * Each pick sets the IM login flag in CommonSP and returns the name as result and the teaType
 * extra as type.
 */
package com.jalnorio.college.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.sp.CommonSP;

import java.util.ArrayList;

public class ClassActivity extends Activity implements View.OnClickListener{
    /**
     * Caller's mode from the tag extra: 2 shows the back control and 1 makes the back key do
     * nothing.
     */
    private String tag;
    @Bind(R.id.class_lv)
    ListView lv;
    private ArrayList<String> classNames;
    private ArrayAdapter<String> adapter;
    @Bind(R.id.back)
    LinearLayout back;
    /**
     * Class name passed in by the caller, returned on back when present.
     */
    private String className;
    /**
     * The teaType extra, handed back unchanged as type with each pick.
     */
    private String teaIfInRoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_class);
        // Touching outside the window doesn't close it, so the user must pick a class or go back.
        setFinishOnTouchOutside(false);
        ButterKnife.bind(this);
        tag = getIntent().getStringExtra("tag");
        if ("2".equals(tag)) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
        teaIfInRoom = getIntent().getStringExtra("teaType");
        className = getIntent().getStringExtra("className");
        classNames = getIntent().getStringArrayListExtra("classNames");
        if (classNames != null && classNames.size() > 0) {
            // A single class is chosen automatically, and the activity finishes before the list is
            // shown.
            if (classNames.size() == 1) {
                CommonSP.getInstance().setIMLogin(true);
                String className = classNames.get(0);
                Intent intent = new Intent();
                intent.putExtra("result", className);
                intent.putExtra("type", teaIfInRoom);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setAdapter();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CommonSP.getInstance().setIMLogin(true);
                        String className = classNames.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("result", className);
                        intent.putExtra("type", teaIfInRoom);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

        } else {
            Toast.makeText(this, "没有班级", Toast.LENGTH_SHORT).show();
            finish();
        }
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Creates the adapter on the first call; later calls only refresh the existing one.
     */
    protected void setAdapter() {
        if (adapter == null) {
            // Each row is inflated anew and shows one name from classNames at that position.
            adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.activity_class_item, classNames) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                        String className = classNames.get(position);
                        View view = View.inflate(getApplicationContext(), R.layout.activity_class_item, null);
                        TextView class_name = (TextView) view.findViewById(R.id.class_name);
                        class_name.setText(className);
                        return view;
                }

                @Override
                public int getCount() {
                    // Reads classNames directly, so the row count follows that list.
                    return classNames.size();
                }
            };
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With tag 1 the back key does nothing. Otherwise the old class name is returned as result
        // without a type, or, if there is none, default back handling finishes with no result set.
        if (!"1".equals(tag)) {
            if (className != null) {
                Intent intent = new Intent();
                intent.putExtra("result", className);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }


}
