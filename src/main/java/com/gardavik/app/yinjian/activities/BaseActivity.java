package com.gardavik.app.yinjian.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有界面的基类：注入 @ContentView/@ViewInject/@Event，并提供常用的校验与提示
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isLogin() {
        return (Boolean) SPUtils.get(this, "islogon", false);
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** 手机号格式 */
    public boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 校验手机号，不正确时提示 */
    public boolean isMobileValid(String mobile) {
        if (isEmpty(mobile)) {
            showToast("手机号不能为空！");
            return false;
        }
        if (!isMobileNum(mobile)) {
            showToast("请输入正确的手机号！");
            return false;
        }
        return true;
    }

    /** 密码须为6-12位数字及字母 */
    public boolean isRightPassword(String password) {
        return password.matches("^[0-9A-Za-z]{6,12}$");
    }

    /** 15位或18位身份证号，18位的末位可为X */
    public boolean isIDNum(String idNum) {
        return idNum.matches("^(\\d{15}|\\d{17}[0-9Xx])$");
    }

    public boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 刷新个人信息：保存到本地数据库后发出 "android.action.getUserInfo"
     */
    public void getUserInfoData() {
        final DbManager db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        int uid = (Integer) SPUtils.get(this, "uid", -1);
        if (uid == -1) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        XUtil.Post(ApiType.GETUSERINFO, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        GetUserInfoBean bean = new Gson().fromJson(result, GetUserInfoBean.class);
                        SPUtils.put(getApplicationContext(), "avatar", bean.getMsg().getAvatar());
                        try {
                            db.saveOrUpdate(bean.getMsg());
                            ConstantUtil.IS_GET_USER_INFO = false;
                            MsgCenter.fireNull("android.action.getUserInfo");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
