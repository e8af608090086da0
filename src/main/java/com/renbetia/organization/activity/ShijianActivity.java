/*
 * Shows a month calendar of the shop's schedule and lets the user give a day one of three types
 * (1, 2 or 3). The constructor records today's date, then onCreate builds a CalendarView adapter
 * over the shared MyDates list and calls shijianget, which replaces MyDates with the server's list
 * and hands it to the adapter. Tapping a day of the shown month opens showdialog, which edits the
 * matching RiLi in place. Confirming sends the new type through shijianpost, while cancelling or a
 * failed save calls huifuleixing to put back the earlier type. The previous and next buttons, and
 * taps on cells outside the month, rebuild the adapter with a new month offset.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.CalendarView;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.RiLi;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.dialog.SVProgressHUD;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.SpecialCalendar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShijianActivity extends BaseActivity {

    /** 上个月 **/
    Button previous;
    /** 下个月 **/
    Button next;
    LinearLayout main;
    RelativeLayout main2;
    /** 显示 年月 **/
    private TextView topText = null;
    /**
     * Month offset from the current month that every CalendarView here is built with. Being
     * static, it outlives the activity, so reopening the screen starts at the month last shown.
     */
    private static int JumpMonth = 0;
    /**
     * Passed to each CalendarView as it stands; nothing in this class changes it.
     */
    private static int JumpYear = 0;
    int pos;
    /**
     * Day entries from the server. It starts empty, so the first calendar is drawn with no entries
     * until shijianget replaces this list.
     */
    private ArrayList<RiLi> MyDates = new ArrayList<RiLi>();
    private CalendarView MyCalendarView = null;
    private GridView gridView = null;
    private int MyNowYear = 0;
    private int MyNowMonth = 0;
    private int MyNowDay = 0;
    String scheduleDay; // 选中的 日
    String titleYear; // 选中的 年
    String titleMonth; // 选中的 月
    /**
     * Year-month-day text built from the clicked cell when the dialog opens. It is shown as the
     * dialog title and sent as the day parameter by shijianpost.
     */
    String dangqianshijianzhi;
    private String currentDate = "";
    String typeshijian = "1"; // 类型
    RiLi xiugairili; // 对话框里正在改的那天
    int yuanleixing; // 那天原来的类型，取消或保存失败时恢复

    /**
     * Runs before onCreate, so MyNowYear, MyNowMonth and MyNowDay are already set when the first
     * CalendarView is built.
     */
    public ShijianActivity() {
        getCurrentDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isTemplate = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shijian_layout);
        tex_con.setText("时间管理");
        // tex_con and instance are inherited fields. instance is what SVProgressHUD is given to
        // show and later hide the loading indicator.
        instance = ShijianActivity.this;
        MyCalendarView = new CalendarView(ShijianActivity.this,
                getResources(), JumpMonth, JumpYear, MyNowYear, MyNowMonth,
                MyNowDay, MyDates);

        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setBackgroundResource(R.color.white);
        gridView.setPadding(1, 1, 1, 1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked cell's text is split at its first dot, and only the part before it
                // is kept, so "12.x" gives "12".
                scheduleDay = MyCalendarView.getDateByClickItem(position)
                        .split("\\.")[0];
                titleYear = MyCalendarView.getShowYear();
                titleMonth = MyCalendarView.getShowMonth();
                int startPosition = MyCalendarView.getStartPositon();
                int endPosition = MyCalendarView.getEndPosition();
                Log.e("onItemClick", "startPosition" + startPosition);
                Log.e("onItemClick", "endPosition" + endPosition);
                Log.e("onItemClick", "position" + position);
                // startPosition to endPosition are the cells of the shown month. Cells before it
                // belong to the previous month and cells after it to the next, so tapping them
                // moves the calendar by one month instead of opening the dialog.
                if (position >= startPosition && position <= endPosition) {
                    showdialog(position); // 弹出dialog
                    Log.i("Tag", position + "aaa");
                    // showdialog returns as soon as the dialog is shown, so this marking and
                    // redraw happen while the dialog is open.
                    MyCalendarView.setCurrentFlag(position + 1); // 设定背景颜色
                    MyCalendarView.notifyDataSetChanged();
                } else if (position < startPosition) {
                    getPreviousMonth();
                } else if (position > endPosition) {
                    getNextMonth();
                } else {
                    Toast.makeText(ShijianActivity.this, "No", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        gridView.setAdapter(MyCalendarView);
        previous = (Button) findViewById(R.id.previous);
        next = (Button) findViewById(R.id.next);
        main = (LinearLayout) findViewById(R.id.main);
        topText = (TextView) findViewById(R.id.toptext);

        addTextToTopTextView(topText);

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPreviousMonth();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getNextMonth();
            }
        });

        // The indicator shown here is hidden in shijianget's onFinish, which runs whether the
        // request succeeds or fails.
        SVProgressHUD.showWithStatus(instance, "加载中...");
        // 加载时间
        shijianget();

    }

    /**
     * The yyyy-M-d pattern gives month and day without leading zeros, for example 3 and 7 rather
     * than 03 and 07. The string is then split at the dashes into the three int fields.
     */
    public void getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat MySimpleDateFormat = new SimpleDateFormat("yyyy-M-d");
        currentDate = MySimpleDateFormat.format(date);
        MyNowYear = Integer.parseInt(currentDate.split("-")[0]);
        MyNowMonth = Integer.parseInt(currentDate.split("-")[1]);
        MyNowDay = Integer.parseInt(currentDate.split("-")[2]);
    }

    /**
     * Builds a fresh CalendarView with JumpMonth one lower and the current MyDates, swaps it into
     * the grid and refreshes the title. getNextMonth does the same with JumpMonth one higher.
     */
    private void getPreviousMonth() {
        JumpMonth--;
        MyCalendarView = new CalendarView(ShijianActivity.this,
                getResources(), JumpMonth, JumpYear, MyNowYear, MyNowMonth,
                MyNowDay, MyDates);
        gridView.setAdapter(MyCalendarView);
        addTextToTopTextView(topText);
    }

    private void getNextMonth() {
        JumpMonth++;
        MyCalendarView = new CalendarView(ShijianActivity.this,
                getResources(), JumpMonth, JumpYear, MyNowYear, MyNowMonth,
                MyNowDay, MyDates);
        gridView.setAdapter(MyCalendarView);
        addTextToTopTextView(topText);
    }

    /**
     * Writes the shown year and month as "year 年month月", read from the current adapter, so it has
     * to run after MyCalendarView is replaced.
     */
    private void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();

        textDate.replace(0, textDate.length(), "");
        textDate.append(MyCalendarView.getShowYear()).append(" 年")
                .append(MyCalendarView.getShowMonth()).append("月");
        view.setText(textDate);
        view.setTextColor(Color.BLACK);
    }

    // 弹出的对话框
    private void showdialog(final int position) {
        // Lookup key for MyDates: shown year, shown month, and the day padded to two digits, so
        // day "5" becomes "05". The month is used exactly as getShowMonth returns it.
        String time = MyCalendarView.getShowYear() + "-" + MyCalendarView.getShowMonth() + "-"
                + String.format("%02d", Integer.parseInt(MyCalendarView.getDay(position)));

        Log.e("onItemClick", "time" + time);
        Log.e("onItemClick", "111111");
        Log.e("onItemClick", "MyDates" + MyDates.toString());
        // SpecialCalendar.index finds the entry for that key in MyDates. A result of -1 means the
        // day has no entry, and no dialog is opened.
        final int index = SpecialCalendar.index(MyDates, time);
        Log.e("onItemClick", "222222");
        if (index != -1) {
            Log.e("onItemClick", "333333");
            pos = position;
            // Keeps the edited entry and its type before any option changes them, so huifuleixing
            // can restore the type later.
            xiugairili = MyDates.get(index);
            yuanleixing = xiugairili.getType();
            final AlertDialog dlg = new AlertDialog.Builder(ShijianActivity.this)
                    .create();

            Log.e("onItemClick", "4444444");
            Log.e("onItemClick", "55555555");
            Window window = dlg.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim amount of 0 leaves the calendar behind the dialog undimmed.
            lp.dimAmount = 0;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            Log.e("onItemClick", "6666666");
            dlg.show();
            // Touching outside also cancels the dialog, which runs the cancel listener below and
            // restores the old type, just like the cancel button.
            dlg.setCanceledOnTouchOutside(true);
            // The custom layout is set after show(), because showing an AlertDialog installs its
            // own content, which would replace a view set earlier.
            window.setContentView(R.layout.shijian_dialog);
            Button cacle_btn = (Button) window.findViewById(R.id.cacle_btn);
            Button sure_btn = (Button) window.findViewById(R.id.sure_btn);
            final TextView yuy1 = (TextView) window.findViewById(R.id.yuy1);
            final TextView yuy2 = (TextView) window.findViewById(R.id.yuy2);
            final TextView yuy3 = (TextView) window.findViewById(R.id.yuy3);
            TextView title = (TextView) window.findViewById(R.id.title);
            dangqianshijianzhi = titleYear + "-" + titleMonth + "-" + scheduleDay;
            title.setText(dangqianshijianzhi);

            // Highlights the option matching the day's current type. A type other than 1, 2 or 3
            // leaves all three options plain.
            if (MyDates.get(index).getType() == 1) {
                yuy1.setTextColor(Color.WHITE);
                yuy1.setBackgroundResource(R.drawable.bg_item_press);
            }
            if (MyDates.get(index).getType() == 2) {
                yuy2.setTextColor(Color.WHITE);
                yuy2.setBackgroundResource(R.drawable.bg_item_press);
            }
            if (MyDates.get(index).getType() == 3) {
                yuy3.setTextColor(Color.WHITE);
                yuy3.setBackgroundResource(R.drawable.bg_item_press);
            }

            // Each option writes the type straight into the in-memory entry and redraws the grid
            // before anything is sent. Cancelling the dialog puts the previous type back.
            yuy1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyDates.get(index).setType(1);
                    MyCalendarView.notifyDataSetChanged();
                    yuy1.setTextColor(Color.WHITE);
                    yuy1.setBackgroundResource(R.drawable.bg_item_press);
                    yuy2.setTextColor(Color.BLACK);
                    yuy2.setBackgroundResource(R.drawable.bg_item_normal);
                    yuy3.setTextColor(Color.BLACK);
                    yuy3.setBackgroundResource(R.drawable.bg_item_normal);
                }
            });
            yuy2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyDates.get(index).setType(2);
                    MyCalendarView.notifyDataSetChanged();
                    yuy2.setTextColor(Color.WHITE);
                    yuy2.setBackgroundResource(R.drawable.bg_item_press);
                    yuy1.setTextColor(Color.BLACK);
                    yuy1.setBackgroundResource(R.drawable.bg_item_normal);
                    yuy3.setTextColor(Color.BLACK);
                    yuy3.setBackgroundResource(R.drawable.bg_item_normal);
                }
            });
            yuy3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyDates.get(index).setType(3);
                    MyCalendarView.notifyDataSetChanged();
                    yuy3.setTextColor(Color.WHITE);
                    yuy3.setBackgroundResource(R.drawable.bg_item_press);
                    yuy2.setTextColor(Color.BLACK);
                    yuy2.setBackgroundResource(R.drawable.bg_item_normal);
                    yuy1.setTextColor(Color.BLACK);
                    yuy1.setBackgroundResource(R.drawable.bg_item_normal);
                }
            });

            sure_btn.setText("确定");
            cacle_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "已取消", 300).show();
                    // cancel() is used rather than dismiss() so that the OnCancelListener runs and
                    // restores the type.
                    dlg.cancel();
                }
            });
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    huifuleixing();
                }
            });
            sure_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the type now held in the entry. dismiss() does not fire the cancel
                    // listener, so the new type stays on screen unless shijianpost's response
                    // calls huifuleixing.
                    shijianpost(MyDates.get(index).getType());
                    MyCalendarView.notifyDataSetChanged();
                    Log.i("Tag", position + "bbb");
                    dlg.dismiss();
                }
            });

        }

    }

    // 时间加载
    private void shijianget() {
        // GET request with the same five account parameters that shijianpost sends, but without
        // type and day.
        String url = Config.webServer_zhaoqun + "Appmerchant/Schedule/shop_timelist";
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("apptype", Config.apptype);
        params.put("home_member_id", Config.getUid(getApplicationContext()));
        params.put("key", Config.getTOKEY(getApplicationContext()));
        params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
        params.put("shop_status", Config.getShop_STATUS(getApplicationContext(), "0"));
        // 只记录地址，不记录含 key 的参数
        Log.i("Tag", url + "```");
        asyncHttpClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                Log.i("Tag", response + "eeee");
                Gson gson = new Gson();
                // Gson turns the JSON array into a new List<RiLi> that replaces MyDates, and
                // refushlists hands it to the current adapter. Adapters built later on month
                // changes also get it, because they read this field.
                MyDates = gson.fromJson(response.toString(),
                        new TypeToken<List<RiLi>>() {
                        }.getType());
                MyCalendarView.refushlists(MyDates);

                Log.i("Tag", MyDates + "  ");

                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator from onCreate on the UI thread, then closes the wait
                // dialog opened in onStart.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SVProgressHUD.isShowing(instance)) {
                            SVProgressHUD.dismissanim(instance);
                        }
                    }
                });
                MyDialog.dgn();
                super.onFinish();
            }

            @Override
            public void onStart() {
                MyDialog.dg(ShijianActivity.this, "等待中");

                super.onStart();
            }

        });
    }

    // 改变时间
    private void shijianpost(int type) {
        // Same path as shijianget but sent as a POST, with type and day added. The day is
        // dangqianshijianzhi from the dialog.
        String url = Config.webServer_zhaoqun + "Appmerchant/Schedule/shop_timelist";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("apptype", Config.apptype);
        params.put("home_member_id", Config.getUid(getApplicationContext()));
        params.put("key", Config.getTOKEY(getApplicationContext()));
        params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
        params.put("shop_status", Config.getShop_STATUS(getApplicationContext(), "0"));
        params.put("type", type);
        params.put("day", dangqianshijianzhi);

        // 只记录地址，不记录含 key 的参数
        Log.i("Tag", url + "----");
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Log.i("Tag", response + "");
                // The server's info text is shown in every case. A status other than "1" counts as
                // a refused save, and the old type is put back.
                String info = response.optString("info");
                Toast.makeText(ShijianActivity.this.getApplicationContext(),
                        info + "", 2).show();
                if (!response.optString("status").equals("1")) {
                    huifuleixing();
                }
                super.onSuccess(statusCode, headers, response);
            }

            // Both failure overloads, the text-body one and the JSON-body one, show a toast and
            // restore the old type.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "设置失败", 300).show();
                huifuleixing();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "设置失败", 300).show();
                huifuleixing();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish() {
                MyDialog.dgn();
                super.onFinish();
            }

            @Override
            public void onStart() {
                MyDialog.dg(ShijianActivity.this, "等待中");

                super.onStart();
            }

        });

    }

    // 取消或保存失败：那天恢复原来的类型
    private void huifuleixing() {
        // Relies on showdialog having set xiugairili and yuanleixing. It is only reached from the
        // dialog's cancel path and from shijianpost's responses.
        xiugairili.setType(yuanleixing);
        MyCalendarView.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page start is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
        MobclickAgent.onPause(this);
    }
}
