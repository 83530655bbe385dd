package com.gardavik.app.yinjian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.bean.ContentMessage;
import com.gardavik.app.yinjian.bean.GetJingXuanBean;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test per job of the home and browsing area, from the app's start against the stub server. */
public class BrowseJobsTest extends BrowseTestBase {

    static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        for (Object o : rows(list)) {
            t.add(o instanceof GetJingXuanBean.MsgBean ? ((GetJingXuanBean.MsgBean) o).getTitle()
                    : ((GetServiceBycateBean.MsgBean) o).getTitle());
        }
        return t;
    }

    /** Taps the home row showing title and follows to the seller page. */
    static PersonalActivity openSeller(MainActivity main, ListView list, String title) {
        waitUntil(() -> titles(list).contains(title));
        list.performItemClick(null, titles(list).indexOf(title) + 1, 0);
        PersonalActivity p = next(main, PersonalActivity.class);
        waitUntil(() -> !rows(p.findViewById(R.id.lv_personal)).isEmpty());
        return p;
    }

    @Test
    public void homeTabsListTheServicesOfEachCategory() {
        String design = "详情页设计" + System.nanoTime(), consult = "开店咨询" + System.nanoTime();
        newMaster("张伟", design, "300", "3");
        newMaster("王磊", consult, "200", "1");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice), business = main.findViewById(R.id.lv_home_business),
                shop = main.findViewById(R.id.lv_home_shop);
        waitUntil(() -> titles(choice).containsAll(Arrays.asList(design, consult)) && titles(shop).contains(design)
                && titles(business).contains(consult));
        assertFalse(titles(shop).contains(consult));
        assertFalse(titles(business).contains(design));
        assertEquals("张伟", text(row(shop, titles(shop).indexOf(design)), R.id.tv_item_common_name));
        assertEquals("¥ 300元/次", text(row(choice, titles(choice).indexOf(design)), R.id.tv_item_common_price));

        // a new service shows after a pull, and paging on ends with "没有更多服务"
        String more = "主图设计" + System.nanoTime();
        newMaster("赵敏", more, "80", "3");
        pull(shop);
        waitUntil(() -> titles(shop).contains(more));
        assertEquals(more, titles(shop).get(0));
        while (!"没有更多服务".equals(footer(shop).getText().toString())) {
            int before = rows(shop).size();
            footer(shop).performClick();
            waitUntil(() -> rows(shop).size() > before || "没有更多服务".equals(footer(shop).getText().toString()));
        }
        assertEquals(android.view.View.VISIBLE, footer(shop).getVisibility());
    }

    @Test
    public void sellerPageShowsServicesIntroductionAndLatestComment() {
        String title = "活动策划方案" + System.nanoTime();
        int seller = newMaster("李娜", title, "500", "2");
        String train = addService(seller, "直通车托管" + System.nanoTime(), "2", "1", "杭州", "");
        int buyer = newUser(newPhone(), "a123456", "小王");
        comment(buyer, seller, train, 4, "策划很专业，活动效果很好");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice);

        PersonalActivity p = openSeller(main, choice, title);
        assertEquals("李娜", text(p, R.id.iv_personal_title));
        ListView list = p.findViewById(R.id.lv_personal);
        android.view.View header = list.getAdapter().getView(0, null, list);
        assertEquals("李娜", text(header, R.id.tv_personal_name));
        assertEquals("运营", text(header, R.id.tv_personal_job));
        assertEquals("浙江省", text(header, R.id.tv_personal_address));
        assertEquals("当前可约", text(header, R.id.tv_personal_appointment));
        String seen = text(header, R.id.tv_personal_see);
        assertTrue(seen, seen.equals("0人看过") || seen.equals("1人看过"));
        List<Object> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals(title, ((ContentMessage) rows.get(1)).getServices().getTitle());
        assertEquals("线下服务", text(row(list, 0), R.id.tv_personal_need_mode));
        assertEquals("我是李娜", text(row(list, 2), R.id.tv_personal_about_me));
        android.view.View comment = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("小王", text(comment, R.id.tv_personal_comment_name));
        assertEquals("策划很专业，活动效果很好", text(comment, R.id.tv_personal_comment_content));
        assertEquals("评论(1)", text(comment, R.id.tv_personal_comment_comment));
        assertEquals(R.drawable.huangxingjixng, drawable(comment, R.id.iv_start4));
        assertEquals(R.drawable.huixingxing, drawable(comment, R.id.iv_start5));

        // each visit counts
        waitUntil(() -> api("get_service_byuid", "puid", seller).getAsJsonObject("msg").get("viewnum").getAsInt() == 1);
        p.findViewById(R.id.ll_back).performClick();
        assertTrue(p.isFinishing());
        PersonalActivity again = openSeller(main, choice, title);
        ListView list2 = again.findViewById(R.id.lv_personal);
        String seen2 = text(list2.getAdapter().getView(0, null, list2), R.id.tv_personal_see);
        assertTrue(seen2, seen2.equals("1人看过") || seen2.equals("2人看过"));
        waitUntil(() -> api("get_service_byuid", "puid", seller).getAsJsonObject("msg").get("viewnum").getAsInt() == 2);
    }
}
