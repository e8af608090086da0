/*
 * Converts parsed server responses into lists of app model objects, one method per screen or
 * option list. Each public method finds one array, either directly on the root object or nested
 * under an "info" object, walks it in server order, and builds one model per element from
 * optString values, so a missing field becomes an empty string instead of failing. The class holds
 * no state, so its methods can be called in any order on any instance. Two helpers link the option
 * parsers: has() marks an option as selected when its id appears in a separate id array, and
 * createFuwuleixChildArr builds a nested option tree with that same marking at every level.
 */
package com.renbetia.organization.view;

import android.util.Log;

import com.renbetia.organization.been.Dingdan_lishijilu;
import com.renbetia.organization.been.FuwuleixChild;
import com.renbetia.organization.been.Guide;
import com.renbetia.organization.been.Guowangjingli;
import com.renbetia.organization.been.KeJieWJLX;
import com.renbetia.organization.been.LianXiRen;
import com.renbetia.organization.been.PingJia_GuanLi;
import com.renbetia.organization.been.Shangping_liebiao;
import com.renbetia.organization.been.ShouZhiMingXi;
import com.renbetia.organization.been.Wod_city;
import com.renbetia.organization.been.Wod_dizhi;
import com.renbetia.organization.been.Xiangce;
import com.renbetia.organization.been.Xiaoxi;
import com.renbetia.organization.been.YHK;
import com.renbetia.organization.been.YHKGL;
import com.renbetia.organization.been.YuETiXian;
import com.renbetia.organization.been.ZhenCe_ZiXun;
import com.renbetia.organization.been.ZhuangTai;
import com.renbetia.organization.been.Zilaio_Shezhi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so every call depends only on the JSONObject passed in and results never leak
 * between calls.
 */
public class JsonHttp {

    /**
     * Expects "info" to be an array on the root object; if it is absent, optJSONArray yields null
     * and the length call below fails. Each element gives a Guide from its id and image, and the
     * third constructor argument is a fixed value rather than read from the JSON.
     */
    public List<Guide> shouye_tup(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");
        List<Guide> list = new ArrayList<Guide>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            Guide j = new Guide(jsonObject.optString("id"), jsonObject.optString("image"), "");

            list.add(j);

        }
        return list;
    }

    /**
     * Same root-level "info" array shape as the method above; each notice keeps its id, title and
     * update_time as text, in the order the server sent them.
     */
    public List<ZhenCe_ZiXun> gonggao_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");
        List<ZhenCe_ZiXun> list = new ArrayList<ZhenCe_ZiXun>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            ZhenCe_ZiXun zhenCe_ZiXun = new ZhenCe_ZiXun(jsonObject.optString("id"), jsonObject.optString("title"), jsonObject.optString("update_time"));
            list.add(zhenCe_ZiXun);

        }
        return list;
    }

    /**
     * Each address element is copied field by field; default_address is passed on as the text
     * optString yields, so a JSON number 1 arrives as "1" and callers compare strings.
     */
    public List<Wod_dizhi> wode_dizhi(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");

        List<Wod_dizhi> list = new ArrayList<Wod_dizhi>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Wod_dizhi wod_dizhi = new Wod_dizhi(jsonObject.optString("id"), jsonObject.optString("phone_number"), jsonObject.optString("username"), jsonObject.optString("detailed_address"), jsonObject.optString("new_address"), jsonObject.optString("title"), jsonObject.optString("default_address"));

            list.add(wod_dizhi);

        }
        return list;
    }

    /**
     * Flat id/title list taken from the root "info" array, with no selection marking.
     */
    public List<Wod_city> wode_s(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");
        List<Wod_city> list = new ArrayList<Wod_city>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Wod_city s = new Wod_city(jsonObject.optString("id"), jsonObject.optString("title"));
            list.add(s);

        }
        return list;
    }

    /**
     * Unlike the methods above, "info" must be an object holding a "product_lists" array, so both
     * levels have to be present before the loop can run.
     */
    public List<Shangping_liebiao> shangping_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("product_lists");

        List<Shangping_liebiao> list = new ArrayList<Shangping_liebiao>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            // Arguments are positional, so this order must match the Shangping_liebiao
            // constructor; price stays as text and is not parsed here.
            Shangping_liebiao h = new Shangping_liebiao(
                    jsonObject.optString("product_id"),
                    jsonObject.optString("language_id_text"),
                    jsonObject.optString("to_language_id_text"),
                    jsonObject.optString("type_text"),
                    jsonObject.optString("ability_id_text"),
                    jsonObject.optString("level_id_text"),
                    jsonObject.optString("industry_id_text"),
                    jsonObject.optString("short_description"),
                    jsonObject.optString("price"));

            list.add(h);
        }
        return list;
    }

    public List<Guowangjingli> guowangjingli_liebiao(JSONObject obj) {
        // Shop entries sit under info.shop_info; start and end dates are kept as raw strings.
        JSONArray array = obj.optJSONObject("info").optJSONArray("shop_info");
        List<Guowangjingli> list = new ArrayList<Guowangjingli>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            Guowangjingli h = new Guowangjingli(
                    jsonObject.optString("id"),
                    jsonObject.optString("start_date"),
                    jsonObject.optString("end_date"),
                    jsonObject.optString("content"),
                    jsonObject.optString("title"),
                    jsonObject.optString("utype"));
            list.add(h);
        }
        return list;
    }


    //筛选里面的fuwu leixing
    public List<FuwuleixChild> product_type(JSONObject obj) {
        // A null response returns null rather than an empty list, so callers must handle both
        // results.
        if (obj != null) {
            // product_type is the root level of the option tree, and info.ability_ids lists the
            // ids already chosen.
            JSONArray array = obj.optJSONObject("info").optJSONArray("product_type");

            List<FuwuleixChild> list = new ArrayList<FuwuleixChild>();

            // If any JSONException is thrown while the tree is built, the assignment never happens
            // and the empty list created above is returned, so one bad element empties the whole
            // result.
            try {
                list = createFuwuleixChildArr(obj.optJSONObject("info").optJSONArray("ability_ids"), array);
            } catch (JSONException e) {

                e.printStackTrace();
            }

            return list;
        } else {
            return null;
        }
    }

    // 递归构建服务类型树，并标记已选中的项
    private List<FuwuleixChild> createFuwuleixChildArr(JSONArray selArray, JSONArray array) throws JSONException {
        // Builds one tree level per call and recurses into "_child" when that key exists, passing
        // the same selection array down so every depth is marked. getJSONObject and getJSONArray
        // throw instead of returning null, so a non-object element or a non-array "_child" aborts
        // the whole build. Example: [{"id":"1","_child":[{"id":"4"}]}] with selection ["4"] gives
        // node 1 unchecked with one child, node 4, checked.
        List<FuwuleixChild> childs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jobj = array.getJSONObject(i);
            FuwuleixChild child = new FuwuleixChild();
            child.setTitle(jobj.optString("title"));
            child.setId(jobj.optString("id"));
            // selArray came from optJSONArray and may be null; has() then returns false, leaving
            // every node unchecked.
            child.isCheck = this.has(selArray, child.getId());
            if (jobj.has("_child")) {
                child.set_child(createFuwuleixChildArr(selArray, jobj.getJSONArray("_child")));
            }
            childs.add(child);
        }
        return childs;
    }


    /**
     * typeids must not be null, since equals is called on it for each element.
     */
    public List<YHK> shangping_leixing(JSONObject obj, String typeids) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("product_type");

        List<YHK> list = new ArrayList<YHK>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            YHK h = new YHK(jsonObject.optString("id"), jsonObject.optString("title"));

            // Records the matching element's position so a caller can preselect it; with typeids
            // "9" and the third element's id "9", that YHK gets index 2. Non-matching items keep
            // whatever index YHK starts with.
            if (typeids.equals(h.getId())) {
                h.index = i;
            }

            list.add(h);
        }
        return list;
    }

    //服务难度等级
    public List<YHK> nandu_dengji_liebiao(JSONObject obj) {
        // Reads info.product_level as a flat id/title list.
        JSONArray array = obj.optJSONObject("info").optJSONArray("product_level");

        List<YHK> list = new ArrayList<YHK>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            YHK h = new YHK(jsonObject.optString("id"), jsonObject.optString("title"));

            list.add(h);
        }
        return list;
    }

    //可接文件类型
    public List<KeJieWJLX> kejiewenjian_leixing(JSONObject obj) {
        // Reads info.product_type_son; the raw array is logged before parsing, so a missing key
        // shows up in the log as "null...".
        JSONArray array = obj.optJSONObject("info").optJSONArray("product_type_son");
        Log.d("Tag", array + "...");
        List<KeJieWJLX> list = new ArrayList<KeJieWJLX>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            KeJieWJLX h = new KeJieWJLX(jsonObject.optString("id"), jsonObject.optString("title"));

            list.add(h);
        }
        return list;
    }

    //可接领域
    public List<YHK> kejielingyu_leixing(JSONObject obj) {
        // Reads the same info.product_type key as shangping_leixing but builds the flat list
        // without marking any position.
        JSONArray array = obj.optJSONObject("info").optJSONArray("product_type");

        List<YHK> list = new ArrayList<YHK>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            YHK h = new YHK(jsonObject.optString("id"), jsonObject.optString("title"));
            list.add(h);
        }
        return list;
    }

    /**
     * Album entries pass img_path as the second constructor argument through the three-argument
     * Xiangce constructor.
     */
    public List<Xiangce> xiangce_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");
        List<Xiangce> list = new ArrayList<Xiangce>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Xiangce s = new Xiangce(jsonObject.optString("id"), jsonObject.optString("img_path"), jsonObject.optString("title"));
            list.add(s);

        }
        return list;
    }

    /**
     * Video entries reuse Xiangce through a four-argument constructor: cover takes the slot that
     * img_path fills for albums, and img_path moves to the fourth argument.
     */
    public List<Xiangce> shiping_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");
        List<Xiangce> list = new ArrayList<Xiangce>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Xiangce s = new Xiangce(jsonObject.optString("id"), jsonObject.optString("cover"), jsonObject.optString("title"), jsonObject.optString("img_path"));
            list.add(s);

        }
        return list;
    }

    /**
     * Linear scan that returns true at the first element equal to value; a null array gives false.
     * optString converts each element to text, so a numeric id 7 in the array matches "7". value
     * must be non-null whenever the array has elements.
     */
    public boolean has(JSONArray array, String value) {
        boolean has = false;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (value.equals(array.optString(i))) {
                    return true;
                }
            }
        }
        return has;
    }


    /**
     * Both keys are read from the root object, not from "info": language_arr_data supplies the
     * options and good_at the ids already chosen. A missing good_at still lists every language,
     * each unchecked.
     */
    public List<Zilaio_Shezhi> yuyan_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONArray("language_arr_data");

        List<Zilaio_Shezhi> list = new ArrayList<Zilaio_Shezhi>();
        JSONArray goodAtIds = obj.optJSONArray("good_at");
        Log.e("Tag", String.valueOf(goodAtIds));
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            Zilaio_Shezhi n = new Zilaio_Shezhi(jsonObject.optString("id"), jsonObject.optString("title"));
            // Selection is decided per option by matching its id against good_at; duplicates in
            // good_at make no difference, since has stops at the first match.
            n.setIscheck(this.has(goodAtIds, jsonObject.optString("id")));
            list.add(n);
            Log.i("Tag", jsonObject.optString("id") + "aa " + n.isIscheck());
            Log.i("Tag", jsonObject.optString("title") + "bb");
        }
        Log.i("Tag", list.size() + "aa");
        return list;

    }

    /**
     * Options come from operate_type_data and the chosen ids from operate_type; as with languages,
     * a missing operate_type still yields the full list with nothing checked.
     */
    public List<Zilaio_Shezhi> dianpu_yewu_leinbie(JSONObject obj) {

        JSONArray array = obj.optJSONArray("operate_type_data");

        List<Zilaio_Shezhi> list = new ArrayList<Zilaio_Shezhi>();
        JSONArray dianpu_yewu_leixing = obj.optJSONArray("operate_type");
        Log.e("Tag", String.valueOf(dianpu_yewu_leixing) + "////");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Zilaio_Shezhi shezhi_yewu_lx = new Zilaio_Shezhi(jsonObject.optString("id"), jsonObject.optString("title"));
            shezhi_yewu_lx.setIscheck(this.has(dianpu_yewu_leixing, jsonObject.optString("id")));
            list.add(shezhi_yewu_lx);
        }

        Log.i("Tag", list.size() + "aa");
        return list;
    }

    /**
     * Options come from translate_type_data and the chosen ids from translate_type.
     */
    public List<Zilaio_Shezhi> dianpu_fuwu_leibie(JSONObject obj) {

        JSONArray array = obj.optJSONArray("translate_type_data");
        Log.i("Tag", array + "yyyyy");
        List<Zilaio_Shezhi> list = new ArrayList<Zilaio_Shezhi>();
        JSONArray dianpu_yewu_leixing = obj.optJSONArray("translate_type");
        Log.e("Tag", String.valueOf(dianpu_yewu_leixing) + "[[[[");
        // Unlike the two methods above, a missing translate_type gives an empty list even when
        // translate_type_data has entries, because the whole loop is skipped.
        if (dianpu_yewu_leixing != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);

                Zilaio_Shezhi shezhi_yewu_lx = new Zilaio_Shezhi(jsonObject.optString("id"), jsonObject.optString("title"));
                shezhi_yewu_lx.setIscheck(this.has(dianpu_yewu_leixing, jsonObject.optString("id")));
                list.add(shezhi_yewu_lx);
            }
        }

        Log.i("Tag", list.size() + "aa");
        return list;

    }


    /**
     * Saved bank cards come from the root "info" array, and each card keeps its holder, title,
     * account number and bank as text.
     */
    public List<YHKGL> yinhangka_guanli(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");

        List<YHKGL> list = new ArrayList<YHKGL>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            YHKGL yhkgl = new YHKGL(jsonObject.optString("id"), jsonObject.optString("account_user"), jsonObject.optString("title"), jsonObject.optString("account"), jsonObject.optString("account_bank"));

            list.add(yhkgl);

        }
        return list;
    }

    //银行列表
    public List<YHK> yinhangka(JSONObject obj) {
        // Unlike the saved-card list above, the selectable banks sit under info.bank_list and
        // carry only id and title.
        JSONArray array = obj.optJSONObject("info").optJSONArray("bank_list");

        List<YHK> list = new ArrayList<YHK>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            YHK yhk = new YHK(jsonObject.optString("id"), jsonObject.optString("title"));

            list.add(yhk);

        }
        return list;
    }


    /**
     * Sixteen values are passed positionally, so their order must match the PingJia_GuanLi
     * constructor. Each of the three save_path fields, and each refund field, becomes an empty
     * string when the element lacks it.
     */
    public List<PingJia_GuanLi> pingjiaguanli_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONArray("info");
        List<PingJia_GuanLi> list = new ArrayList<PingJia_GuanLi>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            PingJia_GuanLi s = new PingJia_GuanLi(jsonObject.optString("id"),
                    jsonObject.optString("nickname"),
                    jsonObject.optString("type_text"),
                    jsonObject.optString("add_time"),
                    jsonObject.optString("translate_language"),
                    jsonObject.optString("serve_text"),
                    jsonObject.optString("content"),
                    jsonObject.optString("save_path_1"),
                    jsonObject.optString("save_path_2"),
                    jsonObject.optString("save_path_3"),
                    jsonObject.optString("order_id"),
                    jsonObject.optString("product_id"),
                    jsonObject.optString("refund_content"),
                    jsonObject.optString("refund_type"),
                    jsonObject.optString("refund_add_time"),
                    jsonObject.optString("refund_id"));
            list.add(s);

        }
        return list;
    }


    /**
     * Reads info.operate_type as plain options, with no selection marking and a debug log of the
     * raw array.
     */
    public List<Zilaio_Shezhi> yewufanwei_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("operate_type");

        List<Zilaio_Shezhi> list = new ArrayList<Zilaio_Shezhi>();
        Log.i("Tag", array + "bbb");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Zilaio_Shezhi s = new Zilaio_Shezhi(jsonObject.optString("id"), jsonObject.optString("title"));

            list.add(s);

        }
        return list;
    }

    //服务类别
    public List<Zilaio_Shezhi> fuwuleibie_liebiao(JSONObject obj) {
        // Reads info.servece_type, using the key exactly as written, as a flat option list.
        JSONArray array = obj.optJSONObject("info").optJSONArray("servece_type");

        List<Zilaio_Shezhi> list = new ArrayList<Zilaio_Shezhi>();
        Log.i("Tag", array + "ccc");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Zilaio_Shezhi s = new Zilaio_Shezhi(jsonObject.optString("id"), jsonObject.optString("title"));

            list.add(s);

        }
        return list;
    }

    /**
     * Entries come from info.member_record; money and status stay as the text the server sent,
     * with no numeric conversion.
     */
    public List<ShouZhiMingXi> shouzhi_mingxi_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("member_record");

        List<ShouZhiMingXi> list = new ArrayList<ShouZhiMingXi>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            ShouZhiMingXi s = new ShouZhiMingXi(jsonObject.optString("id"), jsonObject.optString("add_time"), jsonObject.optString("money"), jsonObject.optString("status_text"), jsonObject.optString("type_text"));
            Log.i("Tag", jsonObject.optString("type_text") + "ddd");
            list.add(s);

        }
        return list;
    }


    /**
     * Status choices come from info.status as id/title pairs.
     */
    public List<ZhuangTai> zhuangtai(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("status");

        List<ZhuangTai> list = new ArrayList<ZhuangTai>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            ZhuangTai zhuangTai = new ZhuangTai(jsonObject.optString("id"), jsonObject.optString("title"));

            list.add(zhuangTai);

        }
        return list;
    }

    /**
     * Only id, account holder and account number are taken from each info.cards_infos entry; any
     * other fields are ignored.
     */
    public List<YuETiXian> shoukuanzhanghu_liebiao(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("cards_infos");

        List<YuETiXian> list = new ArrayList<YuETiXian>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            YuETiXian yuETiXian = new YuETiXian(jsonObject.optString("id"), jsonObject.optString("account_user"), jsonObject.optString("account"));

            list.add(yuETiXian);

        }
        return list;
    }

    /**
     * The history array is read from the root object, not from "info", and each entry keeps its
     * time, status text and description.
     */
    public List<Dingdan_lishijilu> Lishijilu(JSONObject obj) {
        JSONArray array = obj.optJSONArray("orders_history_list");

        List<Dingdan_lishijilu> dans = new ArrayList<Dingdan_lishijilu>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Dingdan_lishijilu dingdan_lishijilu = new Dingdan_lishijilu(jsonObject.optString("add_time"), jsonObject.optString("order_status_text"), jsonObject.optString("description"));

            dans.add(dingdan_lishijilu);

        }

        return dans;
    }

    //我的消息
    public List<Xiaoxi> wodexaioxi_liebiao(JSONObject obj) {
        // Messages come from info.message_list; message_id, avatar, sender name, content, time and
        // message_to_status fill the Xiaoxi positionally.
        JSONArray array = obj.optJSONObject("info").optJSONArray("message_list");

        List<Xiaoxi> list = new ArrayList<Xiaoxi>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Xiaoxi xiaoxi = new Xiaoxi(jsonObject.optString("message_id"), jsonObject.optString("avatar"), jsonObject.optString("from_username"), jsonObject.optString("content"), jsonObject.optString("message_add_time"), jsonObject.optString("message_to_status"));

            list.add(xiaoxi);

        }
        return list;
    }

    //常用联系人
    public List<LianXiRen> changyonglianxiren_liebiao(JSONObject obj) {
        // Contacts come from info.my_contacts, and friend_id, avatar and friend_name map to
        // LianXiRen in that order.
        JSONArray array = obj.optJSONObject("info").optJSONArray("my_contacts");

        List<LianXiRen> lianXiRens = new ArrayList<LianXiRen>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            LianXiRen lianXiRen = new LianXiRen(jsonObject.optString("friend_id"), jsonObject.optString("avatar"), jsonObject.optString("friend_name"));

            lianXiRens.add(lianXiRen);

        }
        return lianXiRens;
    }

    /**
     * Reads the same info.message_list key as wofasong below; the two differ only in the status
     * field, here message_to_status.
     */
    public List<Xiaoxi> wojieshou(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("message_list");

        List<Xiaoxi> xiaoxis = new ArrayList<Xiaoxi>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Xiaoxi xiaoxi = new Xiaoxi(jsonObject.optString("message_id"),
                    jsonObject.optString(""),
                    jsonObject.optString("message_title"),
                    jsonObject.optString("content"),
                    jsonObject.optString("message_add_time"),
                    jsonObject.optString("message_to_status"));

            xiaoxis.add(xiaoxi);

        }
        return xiaoxis;
    }

    /**
     * Sent messages take their status from message_status rather than message_to_status; every
     * other field is read as in wojieshou.
     */
    public List<Xiaoxi> wofasong(JSONObject obj) {
        JSONArray array = obj.optJSONObject("info").optJSONArray("message_list");

        List<Xiaoxi> xiaoxis = new ArrayList<Xiaoxi>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            Xiaoxi xiaoxi = new Xiaoxi(jsonObject.optString("message_id"),
                    jsonObject.optString(""),
                    jsonObject.optString("message_title"),
                    jsonObject.optString("content"),
                    jsonObject.optString("message_add_time"),
                    jsonObject.optString("message_status"));

            xiaoxis.add(xiaoxi);

        }
        return xiaoxis;
    }

}
