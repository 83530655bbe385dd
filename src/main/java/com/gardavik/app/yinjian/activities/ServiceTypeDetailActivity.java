/*
 * Shows the sub-categories of one top-level category passed in by the caller and records the
 * user's choice through ConstantUtil.saveCate, either a tapped sub-category or a typed custom
 * name. The category data arrives as a serialized GetCategoryBean under "type", and the chosen
 * index arrives under "position". A position equal to the number of categories selects a fixed
 * extra row that has no grid and accepts only a custom name. The choice is passed back only
 * through saveCate; the result Intent carries RESULT_OK and no extras.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.ServiceTypeDetailAdapter;
import com.gardavik.app.yinjian.bean.GetCategoryBean;
import com.gardavik.app.yinjian.utils.ConstantUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_type_detail)
public class ServiceTypeDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.et_service_type_detail_other)
    private EditText etOther;
    private ServiceTypeDetailAdapter adapter;
    private List<GetCategoryBean.MsgBean.ChildBean> list;
    private GetCategoryBean bean;
    private String other;
    /**
     * Index of the chosen top-level category: -1 when the intent has no "position" extra, and
     * equal to the list size for the fixed extra row.
     */
    private int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        // Without the "type" extra nothing is set up, so bean stays null and the grid stays empty.
        if (getIntent().getSerializableExtra("type") != null) {
            pos = getIntent().getIntExtra("position", -1);
            bean = (GetCategoryBean) getIntent().getSerializableExtra("type");
            // The fixed row after the categories has no sub-category grid; only the custom field is used.
            if (pos == bean.getMsg().size()) {
                gridView.setVisibility(View.GONE);
                tv_back_title.setText("大杂烩");
            } else {
                tv_back_title.setText(bean.getMsg().get(pos).getName());
                list = bean.getMsg().get(pos).getChild();
                adapter = new ServiceTypeDetailAdapter(this, list);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tapped sub-category stores the parent's name and id, the child's name
                        // and id, and an empty custom text.
                        ConstantUtil.saveCate(bean.getMsg().get(pos).getName(),bean.getMsg().get(pos).getCategory_id(), bean.getMsg().get(pos).getChild().get(position).getName(), bean.getMsg().get(pos).getChild().get(position).getCategory_id(), "");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

        }
    }

    @Event({R.id.ll_back, R.id.tv_service_type_detail_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_service_type_detail_save:
                other = etOther.getText().toString();
                // Text that is blank after trimming, such as "   ", is rejected with a toast and
                // the screen stays open; otherwise the untrimmed text is what gets saved.
                if (isEmpty(other.trim())) {
                    showToast("自定义分类不能为空");
                } else {
                    // For the fixed row only the custom text is stored. Otherwise the parent's name
                    // and id are stored alongside it, with the child fields empty.
                    if (pos == bean.getMsg().size()){
                        ConstantUtil.saveCate("","", "","", other);
                    }else {
                        ConstantUtil.saveCate(bean.getMsg().get(pos).getName(), bean.getMsg().get(pos).getCategory_id(),"","", other);
                    }
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
