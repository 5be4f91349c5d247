/*
 * Reads provinces and their cities from the area XML resource into a static ordered map the first
 * time getInstance is called, then converts between ids, names and list positions on request. Each
 * query scans the map linearly, and positions count from zero in XML document order.
 * AreaAndOtherData extends this class with its own map, instance and parser over another resource
 * and overrides every public instance method, so which table is read depends on the instance a
 * caller holds.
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
public class AreaData {
    private static final Logger log = new Logger("AreaData");
    /**
     * Province keys in the order their end tags were met, each mapped to its ordered city list.
     */
    private static Map<ItemData, List<ItemData>> data = new LinkedHashMap<ItemData, List<ItemData>>();
    /**
     * Set on the first getInstance call and reused afterwards, so the resource is parsed at most
     * once.
     */
    private static AreaData      self = null;


    /**
     * Two-step lookup: province by id, then the first city with the matching id in its list; null
     * otherwise.
     */
    private ItemData getCityById(long provinceId, long cityId) {
        ItemData proviceItem = getProvinceById(provinceId);
        if (proviceItem != null) {
            List<ItemData> dataList = AreaData.data.get(proviceItem);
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
     * Parses right after creating the instance, so the table is filled before the first query; a
     * failed parse is not retried later.
     */
    public static AreaData getInstance(Context context) {
        if (self == null) {
            self = new AreaData();
            AreaData.parser(context);
        }
        return self;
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
        XmlResourceParser xmlParser = null;
        try {
            xmlParser = context.getResources().getXml(R.xml.area);

            List<ItemData> cityList = new ArrayList<ItemData>();
            ItemData proviceItem = null;
            // Cities are gathered into a pending list until a province end tag stores it under the
            // province last opened; attributes other than name and id are ignored and a missing or
            // unreadable id becomes -1. Parse errors are logged and leave the provinces already
            // stored.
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
                                proviceItem.setName(xmlParser.getAttributeValue(i));
                            } else if (name.equals("id")) {
                                proviceItem.setId(xmlParser.getAttributeIntValue(i, -1));
                            }
                            i++;
                        }
                    } else if (xmlParser.getName().equals("city")) {
                        ItemData item = new ItemData();
                        for (int i = 0, cnt = xmlParser.getAttributeCount(); i < cnt;) {
                            String name = xmlParser.getAttributeName(i);
                            if (name.equals("name")) {
                                item.setName(xmlParser.getAttributeValue(i));
                            } else if (name.equals("id")) {
                                item.setId(xmlParser.getAttributeIntValue(i, -1));
                            }
                            i++;
                        }
                        cityList.add(item);
                    }
                }
                // Called on every pass so that unhandled events are skipped too and the loop can
                // end.
                xmlParser.next();
            }
        } catch (Exception e) {
            log.error("parser", e);
        } finally {
            // Releases the resource parser on both the normal and the failing path.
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
    public ItemData getCityByIndex(long provinceId, int idx) {
        ItemData proviceItem = getProvinceById(provinceId);
        if (proviceItem != null) {
            List<ItemData> list = data.get(proviceItem);
            // Guards both ends of the range, returning null for bad indexes.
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
     * @param cityName 城市名称
     */
    public long getCityId(String provinceName, String cityName) {
        // Keeps scanning later provinces with the same name if the first has no such city; -1 when
        // nothing matches.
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
    public int getCityIndex(long provinceId,long cityId) {
        // Zero-based count: with cities [id 3, id 8, id 9] and cityId 9, idx runs -1, 0, 1 and
        // ++idx returns 2. -1 means the province or the city was not found.
        int idx = -1;
        ItemData proviceItem = getProvinceById(provinceId);
        ItemData cityItem = getCityById(provinceId,cityId);
        if (proviceItem != null && cityItem != null ) {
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
    public String getCityName(long cityId) {
        // Ignores province boundaries; the first city id match across all lists decides.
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
    public String[] getCityNameList(long provinceId) {
        List<String> list = new ArrayList<String>();
        // Stops after the first province whose id matches; none gives an empty array.
        for (ItemData item : data.keySet()) {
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
    public String[] getCityNameList(String provinceName) {
        List<String> list = new ArrayList<String>();
        for (ItemData item : data.keySet()) {
            // A null provinceName throws here, as equals is called on it.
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
    public ItemData getProvinceByCity(ItemData city) {
        for (ItemData item : data.keySet()) {
            for (ItemData selectCity : data.get(item)) {
                // Only ids are compared, so a city object from elsewhere with the same id still
                // finds its province.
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
    public ItemData getProvinceByIndex(int idx) {
        if (idx >= 0 && idx < data.keySet().size()) {
            // Copies the keys into an array each call; the order is that of the XML.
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
    public int getProvinceIndex(long provinceId) {
        // The first province maps to 0; an unknown id keeps -1.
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
    public String[] getProvinceNameList() {
        List<String> list = new ArrayList<String>();
        for (ItemData item : data.keySet()) {
            list.add(item.getName());
        }
        // Order matches the indexes used by getProvinceByIndex.
        return list.toArray(new String[0]);
    }
}
