/*
 * Builds the category lists for the grids of a second-hand quote page, one method per group. Each
 * call returns a new list, so callers may change it without affecting later calls. Only the phone
 * group and the "other" group hold entries; every other group comes back empty.
 */
package app.net.service;

import com.melvenia.guokuai.bean.SecondQuoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手报价页各宫格的分类数据。每一项的 urlIndex 作为 quote_key 请求行情（TimestampPresenter），
 * url 不为空时直接看图；urlIndex "10999" 打开贵金属行情页（SecondQuoteAdapter）。
 * 每组只列出报价键已知的分类；没有数据的组为空，页面上不占行。
 */
public class CategoryProvider {

    public List<SecondQuoteBean> getAllCategories() {
        return new ArrayList<>();
    }

    public List<SecondQuoteBean> getSecondPhoneCategories() {
        List<SecondQuoteBean> list = new ArrayList<>();
        // Both entries pass icon 0, which is not a valid resource id, so these rows carry no
        // drawable.
        list.add(create(0, "苹果手机", "10001"));
        list.add(create(0, "安卓手机", "10002"));
        return list;
    }

    public List<SecondQuoteBean> getSecondPadCategories() {
        return new ArrayList<>();
    }

    public List<SecondQuoteBean> getSecondPcCategories() {
        return new ArrayList<>();
    }

    public List<SecondQuoteBean> getNewMachineQuoteCategories() {
        return new ArrayList<>();
    }

    public List<SecondQuoteBean> getNewMachineWholesaleCategories() {
        return new ArrayList<>();
    }

    public List<SecondQuoteBean> getEpSecondPhoneCategories() {
        return new ArrayList<>();
    }

    public List<SecondQuoteBean> getEpSecondPadCategories() {
        return new ArrayList<>();
    }

    /**
     * 其他：贵金属行情（没有图标资源，只显示标题）
     */
    public List<SecondQuoteBean> getOtherCategories() {
        List<SecondQuoteBean> list = new ArrayList<>();
        list.add(create(0, "贵金属", "10999"));
        return list;
    }

    public List<SecondQuoteBean> getDifficultModelCategories() {
        return new ArrayList<>();
    }

    /**
     * Only icon, title and urlIndex are set; every other bean field keeps its default value.
     */
    private SecondQuoteBean create(int icon, String title, String urlIndex) {
        SecondQuoteBean bean = new SecondQuoteBean();
        bean.setIcon(icon);
        bean.setTitle(title);
        bean.setUrlIndex(urlIndex);
        return bean;
    }
}
