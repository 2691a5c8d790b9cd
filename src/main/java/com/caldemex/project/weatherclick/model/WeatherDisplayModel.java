/*
 * Turns a weather response into display data. A code table is read from an XML asset, and the
 * response's first weather id picks an entry. The current time compared with sunrise and sunset
 * then picks a day or night icon name and a coarse condition. SyncInfo drives the work.
 * GetInfoFromXML opens the asset, parseXML fills the shared list, and GetIndexOfArrayList searches
 * it. Only the two-argument constructor sets the context and response that SyncInfo reads, and the
 * results stay in fields for the getters.
 */
package com.caldemex.project.weatherclick.model;

import android.content.Context;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import xyz.evletra.library.Common.Constants;

public class WeatherDisplayModel {

    private static final String XML_FILE_NAME = "weather_code_icon_map.xml";
    private static final String XML_KEY_WEATHER_CODE = "id";
    private static final String XML_KEY_WEATHER_CONDITION = "condition";
    private static final String XML_KEY_FILE_INIT = "code";
    private static final String XML_KEY_RESOURCE_NAME = "icon";

    /**
     * parseXML builds this list, and GetInfoFromXML returns the same object, so after SyncInfo
     * both list fields refer to it.
     */
    private ArrayList<XmlWeatherStatus> apiWeatherCodes;
    private ArrayList<XmlWeatherStatus> apiWeatherCodesXml;
    private String weatherConditionIcon ;
    private Color weatherDayColor;
    private Date lastSyncTime ;
    private boolean isDay;
    private WeatherResponseModel responseWeather ;
    private Constants.weatherStatus weatherCondition ;
    private XmlWeatherStatus searchWeatherStatus;


    private Context mContex;

    public WeatherDisplayModel() {

    }

    public WeatherDisplayModel(Context context ,WeatherResponseModel responseWeather) {
        mContex = context;
        this.responseWeather = responseWeather;
    }

    public String getWeatherConditionIcon() {
        return weatherConditionIcon;
    }

    public void setWeatherConditionIcon(String weatherConditionIcon) {
        this.weatherConditionIcon = weatherConditionIcon;
    }

    public Color getWeatherDayColor() {
        return weatherDayColor;
    }

    public void setWeatherDayColor(Color weatherDayColor) {
        this.weatherDayColor = weatherDayColor;
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Date lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public WeatherResponseModel getResponseWeather() {
        return responseWeather;
    }

    public void setResponseWeather(WeatherResponseModel responseWeather) {
        this.responseWeather = responseWeather;
    }

    public Constants.weatherStatus getWeatherCondition() {
        return weatherCondition;
    }

    public void setWeatherCondition(Constants.weatherStatus weatherCondition) {
        this.weatherCondition = weatherCondition;
    }

    public WeatherDisplayModel.XmlWeatherStatus getSearchWeatherStatus() {
        return searchWeatherStatus;
    }

    public void setSearchWeatherStatus(WeatherDisplayModel.XmlWeatherStatus searchWeatherStatus) {
        this.searchWeatherStatus = searchWeatherStatus;
    }

    /**
     * The sync time is stamped before anything can fail, so it changes even when the lookup below
     * does not finish.
     */
    public void SyncInfo() {
        lastSyncTime = new Date();
        // This call runs outside the try, so anything GetInfoFromXML does not catch propagates out
        // of SyncInfo. If the asset cannot be opened, it returns the list from a previous parse,
        // or null on the first call.
        apiWeatherCodesXml = GetInfoFromXML(); //load all InfoFromXML

        // Any exception in the lookup is swallowed, such as a null response, an empty weather
        // array, an empty code table or unparsable sunrise text. Fields set before the failure
        // point keep their new values, and the rest keep their old ones.
        try {
            // An unknown id yields index 0, so the first table entry is used.
            searchWeatherStatus = apiWeatherCodesXml.get(
                    GetIndexOfArrayList(apiWeatherCodesXml, responseWeather.getWeather()[0].getId()));

            if (searchWeatherStatus != null) {
                Date mDate = new Date(); //App Date
                Calendar currentDateTimeCal = GregorianCalendar.getInstance();

                currentDateTimeCal.setTime(mDate);

                Calendar sunRiseCal = Calendar.getInstance();
                Calendar sunSetCal = Calendar.getInstance();
                // Times arrive as epoch seconds in text and are scaled to milliseconds. The
                // comparison below is strict, so the exact sunrise or sunset instant counts as
                // night.
                sunRiseCal.setTimeInMillis(Long.parseLong(responseWeather.getSys().getSunrise()) * 1000);
                sunSetCal.setTimeInMillis(Long.parseLong(responseWeather.getSys().getSunset()) * 1000);

                if (currentDateTimeCal.after(sunRiseCal) && currentDateTimeCal.before(sunSetCal)) {
                    isDay = true;
                } else {
                    isDay = false;
                }
                String iconResourceName;
                if (isDay) {
                    // Day names get the suffix _0 and night names _1, so an icon "cloud" at night
                    // becomes "cloud_1".
                    iconResourceName = searchWeatherStatus.xmlWeatherResourceName + "_0";
                } else {
                    iconResourceName = searchWeatherStatus.xmlWeatherResourceName + "_1";
                }

                weatherConditionIcon = iconResourceName;

                // Matching is case-insensitive after trimming, and any other text maps to SUN. A
                // record with no condition tag leaves the previous value in place.
                if (searchWeatherStatus.xmlWeatherCondtion != null) {
                    switch (searchWeatherStatus.xmlWeatherCondtion.toUpperCase().trim()) {
                        case "RAIN":
                            weatherCondition = Constants.weatherStatus.RAIN;
                            break;
                        case "SUN":
                            weatherCondition = Constants.weatherStatus.SUN;
                            break;
                        case "SNOW":
                            weatherCondition = Constants.weatherStatus.SNOW;
                            break;
                        default:
                            weatherCondition = Constants.weatherStatus.SUN;
                            break;
                    }
                }

            }

        } catch (Exception ex) {

        }


    }

    /**
     * Returns the index of the first case-insensitive match, or 0 when nothing matches or the list
     * is empty. For codes 200 and 500, searching 500 gives 1 and searching 999 gives 0. An entry
     * with no id tag has a null code and throws here.
     */
    private int GetIndexOfArrayList(ArrayList<XmlWeatherStatus> weatherArryList, String strSearch) {
        int indexV = 0;
        for (int i = 0; i < weatherArryList.size(); i++) {
            if (weatherArryList.get(i).xmlWeatherCode.equalsIgnoreCase(strSearch)) {
                indexV = i;
                break;
            }
        }
        return indexV;
    }

    /**
     * Holds one <code> record from the asset, and the enclosing class reads and writes its private
     * fields directly.
     */
    public class XmlWeatherStatus {
        private String xmlWeatherCode;
        private String xmlWeatherCondtion;
        private String xmlWeatherResourceName;

    }

    private ArrayList<XmlWeatherStatus> GetInfoFromXML() {
        InputStream in_s = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

            in_s = mContex.getAssets().open(XML_FILE_NAME);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the document. With
            // namespace processing off, tag names keep any prefix exactly as written.
            parser.setInput(in_s, null);
            parseXML(parser);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or threw, and a failure to close is
            // only logged.
            if (in_s != null) try {
                in_s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apiWeatherCodes;
    }

    /**
     * Tag names match case-insensitively. A <code> tag starts a record, the <id>, <icon> and
     * <condition> tags inside it set its fields from their text, and </code> appends it. Child
     * tags seen before the first <code> are ignored.
     */
    private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        XmlWeatherStatus xmlWeatherStatus = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is recreated at each document start, so every parse discards
                    // earlier entries.
                    apiWeatherCodes = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase(XML_KEY_FILE_INIT)) {
                        xmlWeatherStatus = new XmlWeatherStatus();
                    } else if (xmlWeatherStatus != null) {
                        if (name.equalsIgnoreCase(XML_KEY_WEATHER_CODE)) {
                            // nextText needs a text-only element and leaves the parser on its end
                            // tag, so the following next() moves past that tag.
                            xmlWeatherStatus.xmlWeatherCode = parser.nextText();
                        } else if (name.equalsIgnoreCase(XML_KEY_RESOURCE_NAME)) {
                            xmlWeatherStatus.xmlWeatherResourceName = parser.nextText();
                        } else if (name.equalsIgnoreCase(XML_KEY_WEATHER_CONDITION)) {
                            xmlWeatherStatus.xmlWeatherCondtion = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase(XML_KEY_FILE_INIT) && xmlWeatherStatus != null) {
                        apiWeatherCodes.add(xmlWeatherStatus);
                    }
            }

            eventType = parser.next();
        }
    }
}
