/*
 * Loads a province-to-city table from the area_other XML resource once and answers lookups on it
 * by id, name or list position. getAreaAndOtherInstance, and the getInstance that hides the
 * parent's, create the single instance and run parser on first use; every query method then reads
 * the static data map that parser filled. This class keeps its own map, instance and helpers,
 * separate from AreaData's, and overrides each public query, so a caller holding it through an
 * AreaData reference still reads this table. Positions follow XML document order because the map
 * keeps insertion order.
 */
package com.zenvevel.android.data;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zenvevel.android.R;
import com.zenvevel.android.util.log.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域数据
 *
 */
public class AreaAndOtherData extends AreaData {
    private final static Logger log = new Logger("AreaAndOtherData");
    /**
     * Province items as keys, in the order their closing tags were read, each mapped to its cities
     * in document order; key lookups rely on ItemData's own equality.
     */
    private static Map<ItemData, List<ItemData>> data =
            new LinkedHashMap<ItemData, List<ItemData>>();
    /**
     * Once set, parsing never runs again, even if the first parse threw part way.
     */
    private static AreaAndOtherData self = null;


    /**
     * Finds the province by id, then the first city in its list with the given id; null if either
     * is absent.
     */
    private ItemData getCityById(long provinceId, long cityId) {
        ItemData proviceItem = getProvinceById(provinceId);
        if (proviceItem != null) {
            List<ItemData> dataList = AreaAndOtherData.data.get(proviceItem);
            if (dataList != null) {
                for (ItemData item : dataList) {
                    if (item.getId() == cityId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the instance and parses before returning, so the first caller already sees the loaded
     * table; the context is used only on that first call.
     */
    public static AreaAndOtherData getAreaAndOtherInstance(Context context) {
        if (self == null) {
            self = new AreaAndOtherData();
            AreaAndOtherData.parser(context);
        }
        return self;
    }

    /**
     * Hides AreaData.getInstance, so this static call returns the area_other table rather than the
     * parent's.
     */
    public static AreaData getInstance(Context context) {
        return getAreaAndOtherInstance(context);
    }

    private ItemData getProvinceById(long provinceId) {
        for (ItemData item : data.keySet()) {
            if (item.getId() == provinceId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 解析xml文件
     *
     * @param context
     */
    private static void parser(Context context) {
        // A province start tag creates the current province from its name and id attributes (id
        // falls back to -1), a city start tag appends to the pending list, and a province end tag
        // stores that list under the current province and starts a fresh one. Cities placed before
        // any province stay pending and go to the next province stored. An exception is logged and
        // the provinces stored so far are kept.
        XmlResourceParser xmlParser = null;
        try {
            xmlParser = context.getResources()
                    .getXml(R.xml.area_other);
            List<ItemData> cityList = new ArrayList<ItemData>();
            ItemData proviceItem = null;
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.END_TAG) {
                    if (xmlParser.getName().equals("province")) {
                        if (proviceItem != null) {
                            data.put(proviceItem, cityList);
                            cityList = new ArrayList<ItemData>();
                        }
                    }
                } else if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                    if (xmlParser.getName().equals("province")) {
                        proviceItem = new ItemData();
                        for (int i = 0, cnt = xmlParser.getAttributeCount(); i < cnt;) {
                            String name = xmlParser.getAttributeName(i);
                            if (name.equals("name")) {
                                proviceItem.setName(xmlParser
                                        .getAttributeValue(i));
                            } else if (name.equals("id")) {
                                proviceItem.setId(xmlParser.getAttributeIntValue(i, -1));
                            }
                            i++;
                        }
                    } else if (xmlParser.getName().equals("city")) {
                        ItemData cityItem = new ItemData();
                        for (int i = 0, cnt = xmlParser.getAttributeCount(); i < cnt;) {
                            String name = xmlParser.getAttributeName(i);
                            if (name.equals("name")) {
                                cityItem.setName(xmlParser.getAttributeValue(i));
                            } else if (name.equals("id")) {
                                cityItem.setId(
										xmlParser.getAttributeIntValue(i, -1));
                            }
                            i++;
                        }
                        cityList.add(cityItem);
                    }
                }
                // Advancing on every pass, including ignored events such as text, is what lets the
                // loop reach END_DOCUMENT.
                xmlParser.next();
            }
        } catch (Exception e) {
            log.error("parser", e);
        } finally {
            if (xmlParser != null) {
                xmlParser.close();
            }
        }
    }

    /**
     * 根据省份id和城市索引,获取城市对象
     *
     * @param idx 城市索引
     */
    @Override
    public ItemData getCityByIndex(long provinceId, int idx) {
        ItemData proviceItem = getProvinceById(provinceId);
        if (proviceItem != null) {
            List<ItemData> list = data.get(proviceItem);
            // Negative or out-of-range indexes give null rather than throwing.
            if (list != null && idx >= 0 && idx < list.size()) {
                return list.get(idx);
            }
        }
        return null;
    }

    /**
     * 根据用户选择省份名称,获取城市id
     *
     * @param provinceName 省份名称
     * @param cityName     城市名称
     */
    @Override
    public long getCityId(String provinceName, String cityName) {
        // Every province with a matching name is searched, so duplicate names are all tried; -1
        // when no city matches.
        for (ItemData item : data.keySet()) {
            if (!item.getName().equals(provinceName)) {
                continue;
            }
            for (ItemData city : data.get(item)) {
                if (city.getName().equals(cityName)) {
                    return city.getId();
                }
            }
        }
        return -1;
    }


    /**
     * 根据用户选择省份Id和城市id,获取城市序号
     */
    @Override
    public int getCityIndex(long provinceId, long cityId) {
        // idx starts at -1 and is raised before the return, giving a zero-based position: cities
        // [id 5, id 7] with cityId 7 returns 1. Since cityItem came from this same list the loop
        // reaches it; -1 results only when the province or city is unknown.
        int idx = -1;
        ItemData proviceItem = getProvinceById(provinceId);
        ItemData cityItem = getCityById(provinceId, cityId);
        if (proviceItem != null && cityItem != null) {
            List<ItemData> list = data.get(proviceItem);
            if (list != null) {
                for (ItemData item : list) {
                    if (item.getId() == cityItem.getId()) {
                        return ++idx;
                    }
                    idx++;
                }
            }
        }
        return idx;
    }


    /**
     * 根据城市id,获取所属城市名称
     *
     * @param cityId 城市id
     */
    @Override
    public String getCityName(long cityId) {
        // The first city with this id wins whatever its province; "" when none matches.
        for (List<ItemData> list : data.values()) {
            for (ItemData item : list) {
                if (item.getId() == cityId) {
                    return item.getName();
                }
            }
        }
        return "";
    }

    /**
     * 根据省份id获取城市名称列表
     */
    @Override
    public String[] getCityNameList(long provinceId) {
        List<String> list = new ArrayList<String>();
        for (ItemData item : data.keySet()) {
            // Only the first province with this id is read before the break; an unknown id yields
            // an empty array.
            if (provinceId != item.getId()) {
                continue;
            }
            for (ItemData city : data.get(item)) {
                list.add(city.getName());
            }
            break;
        }
        return list.toArray(new String[0]);
    }

    /**
     * 根据省份名称获取城市名称列表
     */
    @Override
    public String[] getCityNameList(String provinceName) {
        List<String> list = new ArrayList<String>();
        for (ItemData item : data.keySet()) {
            // provinceName must not be null, since equals is called on it.
            if (!provinceName.equals(item.getName())) {
                continue;
            }
            for (ItemData city : data.get(item)) {
                list.add(city.getName());
            }
            break;
        }
        return list.toArray(new String[0]);
    }


    /**
     * 根据城市对象，获取所属省份对象
     */
    @Override
    public ItemData getProvinceByCity(ItemData city) {
        for (ItemData item : data.keySet()) {
            for (ItemData selectCity : data.get(item)) {
                // Matches by id alone and returns the first province holding such a city, or null.
                if (city.getId() == selectCity.getId()) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * 根据用户选择，获取省份对象
     *
     * @param idx 省份索引
     */
    @Override
    public ItemData getProvinceByIndex(int idx) {
        if (idx >= 0 && idx < data.keySet().size()) {
            // The key set is copied to an array on each call; the index follows insertion order.
            ItemData[] list = new ItemData[0];
            return data.keySet().toArray(list)[idx];
        }
        return null;
    }


    /**
     * 根据用户选择省份名称,获取省份id
     *
     * @param provinceName 省份名称
     */
    @Override
    public long getProvinceId(String provinceName) {
        for (ItemData item : data.keySet()) {
            if (item.getName().equals(provinceName)) {
                return item.getId();
            }
        }
        return -1;
    }


    /**
     * 根据省份id,获取省份序号
     *
     * @param provinceId 省份id
     */
    @Override
    public int getProvinceIndex(long provinceId) {
        // Same counting as getCityIndex: the first province returns 0, an unknown id -1.
        int idx = -1;
        ItemData selectProvince = getProvinceById(provinceId);
        if (selectProvince != null) {
            for (ItemData item : data.keySet()) {
                if (item.getId() == selectProvince.getId()) {
                    return ++idx;
                }
                idx++;
            }
        }
        return idx;
    }


    /**
     * 根据省份id,获取省份名称
     */
    @Override
    public String getProvinceName(long provinceId) {
        for (ItemData item : data.keySet()) {
            if (item.getId() == provinceId) {
                return item.getName();
            }
        }
        return "";
    }


    /**
     * 获取省份名称列表
     */
    @Override
    public String[] getProvinceNameList() {
        // Names in map order, matching the positions used by getProvinceByIndex and
        // getProvinceIndex.
        List<String> list = new ArrayList<String>();
        for (ItemData item : data.keySet()) {
            list.add(item.getName());
        }
        return list.toArray(new String[0]);
    }
}
