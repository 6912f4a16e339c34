/*
 * Builds the byte frames the app sends to the device. Most builders end in getProtocol, which
 * writes 0xCD, a two-byte count of the bytes after byte 2, the command, 0x01, the key, a two-byte
 * payload length and then the payload. getNoValueProtocol emits that frame with no payload,
 * SwitchProtocol emits a fixed nine-byte frame carrying one value byte, and getReturnAck emits a
 * separate 0xDC acknowledgement. Settings builders read stored values from SaveKeyValues or
 * MySPUtils at call time and pack them either as shifted bitfields or as hex text turned back into
 * bytes. setSendBeforeValue and returnBeforeValue share one stored slot, so a changed setting can
 * be written back.
 */
package app.ble.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.DateUtils;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.SaveKeyValues;
import xfkj.elvalia.utils.chat.WatchUser;

/**
 * @describe 封装协议发送给设备端
 */
public class ProtocolPacker {
    private static String TAG = "";

    /**
     * 底层包头为 0xDC
     * 底层返回协议：[dc][0x00][0x0X(length)][设备类型][数据类型][包头1][包头2][状态(1或0)]
     * */
    public static byte[] getReturnAck(byte dataType,byte[] header){
        // Always eight bytes: 0xDC, 0x00, then 0x05, which counts the five bytes after it
        // (dataType, 0x01, two header bytes and the closing 0x01). header must hold at least two
        // bytes or the array access throws ArrayIndexOutOfBoundsException, and only its first two
        // bytes are echoed.
        return new byte[]{
                (byte) 0xDC,//协议头
                (byte) 0x00,
                (byte) 0x05,//数据长度
                dataType,
                (byte) 0x01,//message-type
                header[0],
                header[1],
                (byte) 0x01
        };
    }

    /**
     * 数据保存 只保存最近一次数据 不会保存多余数据
     * */
    public static void setSendBeforeValue(String key,int type,String changeValue) {
        // The slot holds one entry: p_keys is overwritten on each call, so returnBeforeValue can
        // restore only the most recent key. type tells returnBeforeValue how to write changeValue
        // back: 0 as an int and 1 as a string.
        SaveKeyValues.putStringValues("p_keys",key);
        SaveKeyValues.putIntValues("p_type_"+key,type);
        SaveKeyValues.putStringValues("p_value_"+key,changeValue);
    }

    /**
     * 回传时 发现获取错误就回传原来key的数据保存
     * 0 Int 1 String
     * */
    public static void returnBeforeValue(){
        // "none" marks an empty slot, so a real key or value spelled none is treated as absent.
        String key = SaveKeyValues.getStringValues("p_keys","none");
        if(!key.equals("none")){
            String changeValue = SaveKeyValues.getStringValues("p_value_"+key,"none");
            // A stored value is written back under its original key. With type 0 it must parse as
            // an integer; otherwise Integer.valueOf throws NumberFormatException and the cleanup
            // below never runs. A type other than 0 or 1 restores nothing, but its entries are
            // still cleared.
            if(changeValue==null || !changeValue.equals("none")){
                int type = SaveKeyValues.getIntValues("p_type_"+key,0);
                if(type == 0){
                    SaveKeyValues.putIntValues(key, Integer.valueOf(changeValue));
                }else if(type == 1){
                    SaveKeyValues.putStringValues(key,changeValue);
                }
            }
            // The per-key type and value are dropped together with the slot, so one saved value
            // cannot be restored twice.
            SaveKeyValues.removeKeyForValues("p_type_"+key);
            SaveKeyValues.removeKeyForValues("p_value_"+key);
        }
        // p_keys is removed even when it was already absent, so a repeated call does nothing
        // further.
        SaveKeyValues.removeKeyForValues("p_keys");
    }

    /**
     * 同步时间
     * year:31-26
     * month:25-22
     * day:21-17
     * hours:16-12
     * minute:11-6
     * second:5-0 计算：(年-2000)*67108864+月*4194304+日
     */
    public static byte[] getSetTimesValue() {
        // DateUtils.getDate must supply all six keys; if one is missing, get returns null and
        // toString throws NullPointerException.
        Map countTime = DateUtils.getDate();
        Integer year = Integer.valueOf(countTime.get("year").toString());
        Integer month = Integer.valueOf(countTime.get("month").toString());
        Integer day = Integer.valueOf(countTime.get("day").toString());
        Integer hours = Integer.valueOf(countTime.get("hour").toString());
        Integer minute = Integer.valueOf(countTime.get("minute").toString());
        Integer second = Integer.valueOf(countTime.get("second").toString());
        // The field widths are year offset 6 bits, month 4, day 5, hour 5, minute 6 and second 6.
        // For 10:30:45 the low 17 bits are 10<<12 | 30<<6 | 45 = 0xA7AD, and month 3 adds
        // 0x00C00000. A year offset of 32 or more sets bit 31 and makes count negative, which the
        // byte casts below still split correctly. Of the offset, only the low six bits survive, so
        // an offset of 64 packs like 0.
        Integer count = (year - 2000) << 26 | month << 22 | day << 17 | hours << 12 | minute << 6 | second;
        // The split is big-endian: the first byte holds bits 31-24, and each (byte) cast keeps the
        // low eight bits of its shift.
        byte[] timeBytes = new byte[]{
                (byte) (count >> 24),(byte) (count >> 16),(byte) (count >> 8),(byte) (count>>0)};
        // This is command 18, key 1 with a 4-byte payload, so the frame is 12 bytes with a length
        // field of 9 and a payload length of 4.
        return getProtocol((byte) 18, (byte) 1,timeBytes);
    }

    /**
     * 获取心跳[smart]
     */
    public static byte[] getHeartRateValue() {
        // (byte) -2 is key 0xFE; the single payload byte 0x01 makes a 9-byte frame.
        return getProtocol((byte) 18, (byte) -2,new byte[]{(byte) 0x01});
    }

    /**
     * 获取手机信息[smart]
     */
    public static byte[] getPhoneTypeValue(){
        // Key 0xFF (byte -1), in the same 9-byte shape as the heart-rate request.
        return getProtocol((byte) 18, (byte) -1,new byte[]{(byte) 0x01});
    }

    /**
     * 设置闹钟[smart]
     */
    public static byte[] getSetAlarmValue() throws JSONException {
        // Every stored alarm object needs year, month, day, hours, minute, num and weeks, or
        // getLong throws JSONException out of this method.
        String ALARMS = SaveKeyValues.getStringValues("alarms","[]");
        JSONArray arrays = new JSONArray(ALARMS);
        String alarmsStr="";
        if(arrays.length() > 0){
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject alarmsObj = arrays.getJSONObject(i);
                long years = alarmsObj.getLong("year");
                long months = alarmsObj.getLong("month");
                long days = alarmsObj.getLong("day");
                long  hours = alarmsObj.getLong("hours");
                long minutes = alarmsObj.getLong("minute");
                long  nums = alarmsObj.getLong("num");
                long repeats = HexByteUtils.binaryToAlgorism(alarmsObj.getLong("weeks")+"");
                // Packs one alarm into 40 bits: year offset at bits 34-39, month 30-33, day 25-29,
                // hours 20-24, minute 14-19, num 11-13 and repeats 0-10. The fields are not
                // masked, so a value wider than its slot runs into the field above it. Using long
                // shifts keeps the year offset from leaving the value, which an int shift by 34
                // would not.
                long time = (years - 2000) << 34 | months<< 30 | days << 25 | hours<< 20 | minutes << 14 | nums<< 11 | repeats;
                // Indices 3 to 7 of longToByte's result are kept, five bytes per alarm. They are
                // gathered as hex text and converted back to bytes once, after the loop.
                alarmsStr+=HexByteUtils.bytesToHexString(Arrays.copyOfRange(HexByteUtils.longToByte(time), 3, 8));
            }
        }
        // An empty or missing list leaves the string empty, so the device gets an 8-byte frame
        // with payload length 0 under key 2.
        if(TextUtils.isEmpty(alarmsStr)){
            return getNoValueProtocol((byte) 18,(byte) 2);
        }
        byte[] alarms = HexByteUtils.hexStringToBytes(alarmsStr);
        return getProtocol((byte) 18, (byte) 2,alarms);
    }

    /**
     * 设置步数[smart]
     */
    public static byte[] getSetStepValue() {
        // The default goal is 5000 steps; the payload is whatever intToBytes produces for the
        // value.
        Integer stepValues = SaveKeyValues.getIntValues("step", 5000);
        byte[] values = HexByteUtils.intToBytes(stepValues);
        return getProtocol((byte) 18, (byte) 3,values);
    }

    /**
     * 设置运动达成时长[smart]
     */
    public static byte[] getSetSportTimeValue() {
        Integer sportTime = SaveKeyValues.getIntValues("target_sport_time", 30);
        // shortValue keeps only the low 16 bits, so a stored time above 32767 is sent as a
        // different value.
        byte[] values = HexByteUtils.shortToByte(sportTime.shortValue());
        return getProtocol((byte) 18, (byte) 34,
                values);
    }

    /**
     * 设置站立目标时长[smart]
     */
    public static byte[] getSetStandTimeValue() {
        Integer standTime = SaveKeyValues.getIntValues("target_stand_time", 6);
        // byteValue keeps the low eight bits, so a stored 300 is sent as 44.
        byte[] ints = new byte[]{
                standTime.byteValue(),
        };
        return getProtocol((byte) 18, (byte) 35, ints);
    }

    /**
     * 用户信息同步[smart]
     * user info: 用户基本信息
     * gender:(bit 31)1bit
     * age:(bit 30 - bit 24)7bit
     * height:(bit 23 - bit 15)9bit
     * weight:(bit 14 - bit 5)10bit
     * distance:(bit 4 - bit 0)5bit
     */
    public static byte[] getSetUinfoValue() {
        Integer gender = SaveKeyValues.getIntValues("gender", 1);
        Integer age = SaveKeyValues.getIntValues("age", 25);
        Integer height = SaveKeyValues.getIntValues("height", 170);
        Integer weight = SaveKeyValues.getIntValues("weight", 65);
        Integer distance = MySPUtils.getDistanceUnit();
        // The fields are not masked, so an age above 127 spills into the gender bit. With the
        // defaults and distance 0 this gives 0x80000000 | 0x19000000 | 0x00550000 | 0x820 =
        // 0x99550820, sent as 99 55 08 20.
        Integer count = gender << 31 | age << 24 | height << 15 | weight << 5 | distance;
        // The same big-endian split as in getSetTimesValue; a set gender bit makes count negative,
        // but the casts still produce the right bytes.
        byte[] ints = new byte[]{(byte) (count >> 24),(byte) (count >> 16),(byte) (count >> 8),(byte) (count>>0)};
        return getProtocol((byte) 18, (byte) 4,ints);
    }

    /**
     * 久坐提醒信息同步[smart]
     */
    public static byte[] getSetLongSitValue() {
        Integer break_sw = SaveKeyValues.getIntValues("longsit_is_siesta", 0);
        Integer switchState = SaveKeyValues.getIntValues("longsit_is_open", 0);
        Integer threshold = SaveKeyValues.getIntValues("longsit_threshold", 150);// 默认的久坐时间为2.5小时
        Integer begin = SaveKeyValues.getIntValues("longsit_2131363100", 4);
        Integer end = SaveKeyValues.getIntValues("longsit_2131364355", 8);
        Integer siesta = SaveKeyValues.getIntValues("longsit_2131364353", 22);
        // The repeat string, seven characters by default, gets a leading 0 before
        // HexByteUtils.binaryToAlgorism converts it into the last field.
        String sr = "0"+SaveKeyValues.getStringValues("longsit_repeat", "1111111");
        int sits = HexByteUtils.binaryToAlgorism(sr);

        // Eight entries are appended as hex text in this order: break_sw, switchState, threshold
        // high part, threshold, begin, end, siesta and sits. Each depends on algorismToHEXString
        // producing text that hexStringToBytes can split back into bytes.
        StringBuilder sitStr = new StringBuilder();
        sitStr.append(HexByteUtils.algorismToHEXString(break_sw));
        sitStr.append(HexByteUtils.algorismToHEXString(switchState));
        // threshold takes two entries, first threshold >> 8 and then the full value; the default
        // of 150 has a high part of 0.
        sitStr.append(HexByteUtils.algorismToHEXString(threshold >> 8));
        sitStr.append(HexByteUtils.algorismToHEXString(threshold));
        sitStr.append(HexByteUtils.algorismToHEXString(begin));
        sitStr.append(HexByteUtils.algorismToHEXString(end));
        sitStr.append(HexByteUtils.algorismToHEXString(siesta));
        sitStr.append(HexByteUtils.algorismToHEXString(sits));
        byte[] ints = HexByteUtils.hexStringToBytes(sitStr.toString());
        return getProtocol((byte) 18, (byte) 5,
                ints);
    }

    /**
     * 心率自动检测[smart]
     */
    public static byte[] getHeartAutoValue() {
        Integer state = SaveKeyValues.getIntValues("heart_auto_status", 0);
        Integer aid = SaveKeyValues.getIntValues("heart_sleep_assist", 0);
        Integer testinterval = SaveKeyValues.getIntValues("heart_frequency", 2);
        Integer starttime = SaveKeyValues.getIntValues("heart_auto_star_time", 6);
        Integer endtime = SaveKeyValues.getIntValues("heart_auto_end_time", 22);
        // Stored hours become minutes of the day, so the default start 6 becomes 360 and the
        // default end 22 becomes 1320.
        starttime = starttime*60;
        endtime = endtime*60;
        String time1 = "";
        String time3 = "";
        // A separate high entry is added only when the minute value is 255 or less, and then value
        // >> 8 is 0. Larger values are appended as a single algorismToHEXString entry. For
        // example, start hour 4 gives 240, so time1 becomes the hex of 0, while start hour 6 gives
        // 360 and time1 stays empty.
        if (starttime <= 255) {
            time1 = HexByteUtils.algorismToHEXString(starttime >> 8);
        }

        if (endtime <= 255) {
            time3 = HexByteUtils.algorismToHEXString(endtime >> 8);
        }

        // The payload order is state, aid, testinterval (high part then full value), start minutes
        // with any high entry, and end minutes with any high entry.
        StringBuilder heartStr = new StringBuilder();
        heartStr.append(HexByteUtils.algorismToHEXString(state));
        heartStr.append(HexByteUtils.algorismToHEXString(aid));
        heartStr.append(HexByteUtils.algorismToHEXString(testinterval >> 8));
        heartStr.append(HexByteUtils.algorismToHEXString(testinterval));
        heartStr.append(time1);
        heartStr.append(HexByteUtils.algorismToHEXString(starttime));
        heartStr.append(time3);
        heartStr.append(HexByteUtils.algorismToHEXString(endtime));

        byte[] ints = HexByteUtils.hexStringToBytes(heartStr.toString());
        return getProtocol((byte) 18, (byte) 22,ints);
    }

    /**
     * 常亮同步[smart]
     */
    public static byte[] getBrightScreenValue() {
        Integer state = SaveKeyValues.getIntValues("screen_status", 0);
        Integer stime = SaveKeyValues.getIntValues("screen_star_time", 8);
        Integer etime = SaveKeyValues.getIntValues("screen_end_time", 22);
        // Uses the same minute conversion and high-entry rule as getHeartAutoValue. The defaults 8
        // and 22 give 480 and 1320, both above 255, so t1 and t2 stay empty.
        stime = stime * 60;
        etime = etime * 60;
        String t1 = "";
        String t2 = "";
        if (stime <= 255) {
            t1 = HexByteUtils.algorismToHEXString(stime >> 8);
        }

        if (etime <= 255) {
            t2 = HexByteUtils.algorismToHEXString(etime >> 8);
        }

        // The payload is state, start minutes and end minutes, framed under key 9.
        StringBuilder screenStr = new StringBuilder();
        screenStr.append(HexByteUtils.algorismToHEXString(state));
        screenStr.append(t1);
        screenStr.append(HexByteUtils.algorismToHEXString(stime));
        screenStr.append(t2);
        screenStr.append(HexByteUtils.algorismToHEXString(etime));

        byte[] ints = HexByteUtils.hexStringToBytes(screenStr.toString());
        return getProtocol((byte) 18, (byte) 9,ints);
    }

    /**
     * 同步睡眠开关[smart]
     */
    public static byte[] getSleepSwitchValue() {
        Integer state = SaveKeyValues.getIntValues("sleep_status", 0);
        Integer stime = SaveKeyValues.getIntValues("sleep_star_time", 6);
        Integer etime = SaveKeyValues.getIntValues("sleep_end_time", 22);
        // Same layout as getBrightScreenValue, but under key 15; the default start of 6 becomes
        // 360 minutes.
        stime = stime * 60;
        etime = etime * 60;
        String t1 = "";
        String t2 = "";
        if (stime <= 255) {
            t1 = HexByteUtils.algorismToHEXString(stime >> 8);
        }

        if (etime <= 255) {
            t2 = HexByteUtils.algorismToHEXString(etime >> 8);
        }

        StringBuilder screenStr = new StringBuilder();
        screenStr.append(HexByteUtils.algorismToHEXString(state));
        screenStr.append(t1);
        screenStr.append(HexByteUtils.algorismToHEXString(stime));
        screenStr.append(t2);
        screenStr.append(HexByteUtils.algorismToHEXString(etime));

        byte[] ints = HexByteUtils.hexStringToBytes(screenStr.toString());
        return getProtocol((byte) 18, (byte) 15,ints);
    }

    /**
     * 同步免打扰模式[smart]
     */
    public static byte[] getDisturbSwitchValue() {
        Integer state = SaveKeyValues.getIntValues("disturb_status", 0);
        Integer stime = SaveKeyValues.getIntValues("disturb_star_time", 22);
        Integer etime = SaveKeyValues.getIntValues("disturb_end_time", 8);
        // Same layout under key 20. The defaults run from 22 to 8, which gives 1320 then 480, so
        // the end may be earlier than the start and is sent as is.
        stime = stime * 60;
        etime = etime * 60;
        String t1 = "";
        String t2 = "";
        if (stime <= 255) {
            t1 = HexByteUtils.algorismToHEXString(stime >> 8);
        }

        if (etime <= 255) {
            t2 = HexByteUtils.algorismToHEXString(etime >> 8);
        }

        StringBuilder screenStr = new StringBuilder();
        screenStr.append(HexByteUtils.algorismToHEXString(state));
        screenStr.append(t1);
        screenStr.append(HexByteUtils.algorismToHEXString(stime));
        screenStr.append(t2);
        screenStr.append(HexByteUtils.algorismToHEXString(etime));

        byte[] ints = HexByteUtils.hexStringToBytes(screenStr.toString());
        return getProtocol((byte) 18, (byte) 20,ints);
    }

    /**
     * 左右手佩戴[smart]
     */
    public static byte[] getSetHandSideValue(){
        // The side is stored as text; a value that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        Integer state = Integer.valueOf(SaveKeyValues.getStringValues("HandSideState",
                "0"));
        StringBuilder handSide = new StringBuilder();
        // A single entry, turned into bytes through hex text like the other settings.
        handSide.append(HexByteUtils.algorismToHEXString(state));
        byte[] status = HexByteUtils.hexStringToBytes(handSide.toString());
        return getProtocol((byte) 18, (byte) 6,
                status);
    }

    /**
     * 同步用户手环配置[smart]
     */
    public static byte[] getSetWatchRemindValue() {
        // Each toggle is stored as numeric text defaulting to 0, and parsing fails with
        // NumberFormatException on anything else.
        Integer stateEcgMode = Integer.valueOf(SaveKeyValues.getStringValues("EcgModeState", "0")); //默认关闭
        Integer StateFindPhone = Integer.valueOf(SaveKeyValues.getStringValues("FindPhoneState", "0"));//默认关闭
        Integer StateTakePhone = Integer.valueOf(SaveKeyValues.getStringValues("TakePhoneState", "0"));//默认关闭
        Integer StateSwitch = Integer.valueOf(SaveKeyValues.getStringValues("RemindSwitchState", "0"));//默认关闭
        StringBuilder reach = new StringBuilder();
        // The append order is FindPhone, EcgMode, TakePhone, Switch, which differs from the read
        // order above; the payload follows the append order.
        reach.append(HexByteUtils.algorismToHEXString(StateFindPhone));
        reach.append(HexByteUtils.algorismToHEXString(stateEcgMode));
        reach.append(HexByteUtils.algorismToHEXString(StateTakePhone));
        reach.append(HexByteUtils.algorismToHEXString(StateSwitch));
        byte[] reachs = HexByteUtils.hexStringToBytes(reach.toString());
        return getProtocol((byte) 18, (byte) 8,
                reachs);
    }

    /**
     * 同步用户手环消息推送[smart] & 消息提醒推送
     */
    public static byte[] getSetCallRemindValue() {

        String smsKey = "SMSState"; // 短信
        String qqKey = "QQState"; // qq
        String facebookkey = "FaceBookState"; // facebook
        String twitterkey = "TwitterState"; // twitter
        String skypekey = "SkypeState"; // skype
        String linekey = "LineState"; // line
        String whatsappkey = "WhatsappState"; // Whatsapp
        String KakaoTalkkey = "KakaoTalkState"; // KakaoTalk
        String linkdedInkey = "linkdedInState"; // 領英
        String tiktok = Constant.MESSAGE_NOTIFICATION_KEY_TIKTOK; // ticktok

        String telegram = "INSTATE_TELEGRAM";// 电报
        String ok_ru = "INSTATE_OK_RU";
        String vk = "INSTATE_VK";
        String ten_chat = "INSTATE_TEN_CHAT";
        String Viber = "MSG_NOTIFY_STATE_VIBER";

        String Messenger = "MSG_NOTIFY_STATE_MESSENGER";

        // The first eleven toggles are parsed to Integer right away, so a non-numeric stored value
        // throws regardless of pushlen. The later toggles stay strings and are parsed only if they
        // get appended.
        Integer StateCall = Integer.valueOf(SaveKeyValues.getStringValues("CallState", "0")); //默认关闭
        Integer StateSms = Integer.valueOf(SaveKeyValues.getStringValues(smsKey, "0"));//默认关闭
        Integer StateWechat = Integer.valueOf(SaveKeyValues.getStringValues("WechatState", "0"));//默认关闭
        Integer StateQQ = Integer.valueOf(SaveKeyValues.getStringValues(qqKey, "0"));//默认关闭
        Integer StateFaceBook = Integer.valueOf(SaveKeyValues.getStringValues(facebookkey, "0"));//默认关闭
        //默认关闭
        Integer StateTwitter = Integer.valueOf(SaveKeyValues.getStringValues(twitterkey, "0"));
        Integer StateSkype = Integer.valueOf(SaveKeyValues.getStringValues(skypekey, "0"));//默认关闭
        Integer StateLine = Integer.valueOf(SaveKeyValues.getStringValues(linekey, "0"));//默认关闭
        Integer StateWhatsapp = Integer.valueOf(SaveKeyValues.getStringValues(whatsappkey, "0"));//默认关闭
        Integer StateKakaoTalk = Integer.valueOf(SaveKeyValues.getStringValues(KakaoTalkkey, "0"));//默认关闭
        Integer StateEmail = Integer.valueOf(SaveKeyValues.getStringValues("EmailState", "0"));//默认关闭
        String StateLinkdedIn = SaveKeyValues.getStringValues(linkdedInkey, "0");//默认关闭
        String StateWeChatMoments = SaveKeyValues.getStringValues("WeChatMomentsState", "0");//默认关闭
        String StateTikTok = SaveKeyValues.getStringValues(tiktok, "0");//默认关闭
        String StateTelegram = SaveKeyValues.getStringValues(telegram, "0");//默认关闭
        String StateOk_ru = SaveKeyValues.getStringValues(ok_ru, "0");//默认关闭
        String StateVk = SaveKeyValues.getStringValues(vk, "0");//默认关闭
        String StateTen_chat = SaveKeyValues.getStringValues(ten_chat, "0");//默认关闭
        String StateViber = SaveKeyValues.getStringValues(Viber, "0");//默认关闭
        String StateMessenger = SaveKeyValues.getStringValues(Messenger, "0");//默认关闭
        // pushlen decides how many toggles follow the fixed eleven. blankj StringUtils.length
        // returns 0 for null, so a missing resource sends only those eleven.
        String pushStr = MySPUtils.getPushResource();
        int pushlen = StringUtils.length(pushStr);
        StringBuilder reach = new StringBuilder();
        reach.append(HexByteUtils.algorismToHEXString(StateCall));
        reach.append(HexByteUtils.algorismToHEXString(StateSms));//短信开关
        reach.append(HexByteUtils.algorismToHEXString(StateWechat));
        reach.append(HexByteUtils.algorismToHEXString(StateQQ));//QQ开关
        reach.append(HexByteUtils.algorismToHEXString(StateFaceBook));//facebook开关
        reach.append(HexByteUtils.algorismToHEXString(StateTwitter));//twitter开关
        reach.append(HexByteUtils.algorismToHEXString(StateSkype));//skype开关
        reach.append(HexByteUtils.algorismToHEXString(StateLine));//line开关
        reach.append(HexByteUtils.algorismToHEXString(StateWhatsapp));//whatsapp开关
        reach.append(HexByteUtils.algorismToHEXString(StateKakaoTalk));// KakaoTalk开关
        reach.append(HexByteUtils.algorismToHEXString(StateEmail));
        // Each further toggle needs pushlen above a threshold that rises by 2. With pushlen 26,
        // LinkedIn (>22) and WeChatMoments (>24) are added but TikTok (>26) is not, giving 13
        // entries; a pushlen of 39 or more adds all nine, giving 20.
        if (pushlen > 22) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateLinkdedIn)));
        }
        if (pushlen > 24) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateWeChatMoments)));
        }
        if (pushlen > 26) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateTikTok)));// ticktok开关
        }
        if (pushlen > 28) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateTelegram)));
        }
        if (pushlen > 30) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateOk_ru)));
        }
        if (pushlen > 32) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateVk)));
        }
        if (pushlen > 34) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateTen_chat)));
        }
        if (pushlen > 36) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateViber)));
        }
        if (pushlen > 38) {
            reach.append(HexByteUtils.algorismToHEXString(Integer.valueOf(StateMessenger)));
        }
        byte[] reachs = HexByteUtils.hexStringToBytes(reach.toString());
        return getProtocol((byte) 18, (byte) 7,
                reachs);
    }

    /**
     * 推送消息到手表 & 消息提醒推送
     */
    public static byte[] getSendPushRemindValue(int type,byte[] reachs) {
        // type 1 selects key 18, and any other type, 0 included, selects key 17. reachs is framed
        // as given.
        return getProtocol((byte) 18, type == 1 ? (byte) 18 : (byte) 17, reachs);
    }

    /**
     * 同步联系人[smart]
     */
    public static byte[] getSynContractValue(byte[] reachs){
        // The caller builds the whole contact payload; this only frames it under command 18, key
        // 19, as the delete and SOS builders below do with keys 23 and 37.
        return getProtocol((byte) 18, (byte) 19,
                reachs);
    }

    /**
     * 删除联系人[smart]
     */
    public static byte[] getDeleteContractValue(byte[] reachs){
        return getProtocol((byte) 18, (byte) 23, reachs);
    }

    /**
     * sos联系人同步
     */
    public static byte[] getSOSContractValue(byte[] reachs){
        return getProtocol((byte) 18, (byte) 37, reachs);
    }

    /**
     * 获取天气设置[smart]
     */
    public static byte[] getWeatherInfoValue(byte[] zones) {
        // zones is framed as given under key 32; getWeatherInfoValue2 differs only in using key
        // 40.
        return getProtocol((byte) 18, (byte) 32,zones);
    }

    /**
     * 获取天气设置V2[smart]
     */
    public static byte[] getWeatherInfoValue2(byte[] zones) {
        return getProtocol((byte) 18, (byte) 40,zones);
    }

    /**
     * 找回手机状态[smart]
     */
    public static byte[] getSetFindMeValue(boolean isOpen) {
        // A SwitchProtocol frame of nine bytes with payload length 1 and value 01 for open, 00 for
        // closed; the builders below follow the same pattern with other keys.
        return SwitchProtocol((byte) 18, (byte) 11,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 拍照设置:公版[smart]
     */
    public static byte[] getSetCaremaValue(boolean isOpen) {
        return SwitchProtocol((byte) 18, (byte) 12,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 设置运动实时心率[smart]
     */
    public static byte[] getSportHeartRateRecive(boolean isOpen) {
        return SwitchProtocol((byte) 18, (byte) 13,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 设置运动实时血压[smart]
     */
    public static byte[] getSportBloodRateRecive(boolean isOpen) {
        return SwitchProtocol((byte) 18, (byte) 14,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 测量实时上传:公版[smart]
     */
    public static byte[] getSportMeasureRecive(boolean isOpen) {
        return SwitchProtocol((byte) 18, (byte) 24,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 打开或关闭ECG测量
     */
    public static byte[] getSportECGRecive(boolean isOpen) {
        return SwitchProtocol((byte) 18, (byte) 26,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 获取设备钥匙[smart]
     */
    public static byte[] getSportKeyGet(boolean isOpen) {
        // Uses command 21 rather than 18, in the same one-byte switch frame.
        return SwitchProtocol((byte) 21, (byte) 1,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 获取设备钥匙[smart]
     */
    public static byte[] getSportKeyDayGet(boolean isOpen) {
        // Command 21, key 13, with the same open/closed value byte.
        return SwitchProtocol((byte) 21, (byte) 13,isOpen ? (byte) 0x01 : (byte) 0x00);
    }


    /**
     * sport:手机开启实时运动步数[smart]
     */
    public static byte[] getTurnOnRealTimeStep(boolean isOpen) {
        // Command 21, key 6.
        return SwitchProtocol((byte) 21, (byte) 6,isOpen ? (byte) 0x01 : (byte) 0x00);
    }


    /**
     * 设置当前手机语音语音[smart]
     */
    public static byte[] getSetLanguage(int language) {
        // The (byte) cast keeps the low eight bits of language, so a code above 255 wraps.
        return SwitchProtocol((byte) 18, (byte) 21,(byte) language );
    }

    /**
     * 2分钟测试设备真实数据[smart]
     */
    public static byte[] getTestDatas(boolean isOpen) {
        return SwitchProtocol((byte) 18, (byte) 16,isOpen ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * 开启配对模式[smart]
     */
    public static byte[] getPair() {
        // Shares key 10 with getIsBingding and getResetDevice, which differ only in the value
        // byte.
        return SwitchProtocol((byte) 18, (byte) 10,(byte) 0x02 );
    }

    /**
     * 公版：无内容特殊包请求
     */
    public static byte[] getNoValueProtocol(byte cmd, byte key) {
        // Eight bytes with bytes 6 and 7 left at 0, meaning payload length 0; bytes 1-2 therefore
        // carry 5, the count after the three leading bytes.
        Integer length = getLength();
        byte[] reach = new byte[length];

        reach[0] = (byte)0xcd;
        // The copy skips the first two entries of intToBytes' result and writes the rest starting
        // at byte 1. With a four-byte result that is its low two bytes, so any length above 65535
        // loses its high part.
        byte[] lens = HexByteUtils.intToBytes(reach.length-3);
        System.arraycopy(lens, 2, reach, 1, lens.length-2);
        reach[3] = cmd;
        // Byte 4 is always 0x01 here, in getProtocol and in SwitchProtocol.
        reach[4] = (byte) 0x01;
        reach[5] = key;
        return reach;
    }

    /**
     * cd
     * 公版：包头总长度
     */
    public static Integer getLength() {
        // The header size shared by getNoValueProtocol and getProtocol; every payload starts at
        // this offset.
        return 8;
    }

    /**
     * 普通协议
     */
    public static byte[] getProtocol(byte cmd, byte key,
                                      byte[] reachValue) {
        // The layout is: byte 0 = 0xCD, bytes 1-2 = total minus 3, byte 3 = cmd, byte 4 = 0x01,
        // byte 5 = key, bytes 6-7 = payload length, then the payload from byte 8. This matches
        // SwitchProtocol, whose nine-byte frame carries 00 06. A 4-byte payload gives 12 bytes,
        // with a length field of 9 and a payload length of 4. An empty payload gives the same
        // bytes as getNoValueProtocol.
        Integer length = getLength() + reachValue.length;
        byte[] reach = new byte[length];

        reach[0] = (byte)0xcd;
        byte[] lens = HexByteUtils.intToBytes(reach.length-3);
        System.arraycopy(lens, 2, reach, 1, lens.length-2);
        reach[3] = cmd;
        reach[4] = (byte) 0x01;
        reach[5] = key;

        byte[] valueByte = HexByteUtils.intToBytes(reachValue.length);
        // The payload length uses the same two-byte copy as the length field, so it cannot
        // describe more than 65535 bytes.
        System.arraycopy(valueByte, 2, reach, 6, valueByte.length-2);
        System.arraycopy(reachValue, 0, reach, 8, reachValue.length);
        return reach;
    }

    //按key读取设置信息
    public static byte[] getSetInfoByKey(byte key) {
        // A command 26 (0x1A) read with no payload; key picks the settings group, as
        // getDeviceSetInfo does with 4 and 6.
        return getNoValueProtocol((byte) 26, key);
    }

    //开启升级OTA模式
    public static byte[] getEnterOtaMode() {
        // An empty-payload frame with command 18, key 25.
        return getNoValueProtocol((byte) 18, (byte) 25);
    }

    /**
     * 判断表盘升级状态 发送表盘升级包
     */
    public static byte[] getDialUpdateStartValue(byte order, byte index, byte[] size,byte[] crc16) {
        // The payload is order and index, followed by size and then crc16, in the order passed to
        // combineBytes.
        byte[] value = NumberUtils.combineBytes(new byte[]{order, index}, size, crc16);
        return getProtocol((byte) 31, (byte) 2, value);
    }

    /**
     * 判断表盘升级状态 发送表盘升级包
     */
    public static byte[] getDialUpdateStartValue(byte order, byte index, byte[] configAddr) {
        // Uses the same command 31, key 2 as the overload above; the two differ only in what
        // follows order and index.
        byte[] value = NumberUtils.combineBytes(new byte[]{order, index}, configAddr);
        return getProtocol((byte) 31, (byte) 2, value);
    }

    /**
     * 发送表盘升级文件数据
     */
    public static byte[] getDialUpdateFileValue(byte[] sends) {
        // Command 31 uses key 2 for the start packet, key 1 for file data and key 3 for the
        // finishing CRC.
        return getProtocol((byte) 31, (byte) 1, sends);
    }


    /**
     * 表盘升级包传输完毕   文件crc
     */
    public static byte[] getDialUpdateFinishValue(byte[] packet_crc16) {
        return getProtocol((byte) 31, (byte) 3, packet_crc16);
    }

    /**
     * 读取表盘升级状态
     */
    public static byte[] getDialUpdateStatus() {
        // A read request with command 32, key 1 and no payload.
        return getReadDialValue(1);
    }

    /**
     * A command 32, key 2 read with no payload.
     */
    public static byte[] getDialClockInfo() {
        return getReadDialValue(2);
    }

    /**
     * Command 32, key 3, with the single operate byte as payload, making a 9-byte frame.
     */
    public static byte[] getDialDeviceContrlReponse(byte operate) {
        return getProtocol((byte) 32, (byte) 3, new byte[]{operate});
    }

    /**
     * 通用：读取表盘相关信息
     */
    public static byte[] getReadDialValue(int whereByte) {
        // whereByte is cast to byte, so only its low eight bits choose the key.
        return getNoValueProtocol((byte) 32, (byte) whereByte);
    }

    /**
     * 传输文件数据[smart]
     */
    public static byte[] getFileDataValue(byte[] files) {
        // Command 34 follows the dial flow: key 2 to start, key 1 for data, and key 3 with no
        // payload to finish.
        return getProtocol((byte) 34, (byte) 1, files);
    }

    /**
     * 传输文件开始传输[smart]
     */
    public static byte[] getFileStartValue(byte[] files) {
        return getProtocol((byte) 34, (byte) 2, files);
    }


    /**
     * 传输文件结束传输[smart]
     */
    public static byte[] getFileFinishValue() {
        return getNoValueProtocol((byte) 34, (byte) 3);
    }

    /**
     * 申请手机端是否开始传输[smart]
     */
    public static byte[] getFileSendStatus() {
        return getReadFileValue(1);
    }

    /**
     * 通用：读取文件传输相关信息
     */
    public static byte[] getReadFileValue(int whereByte) {
        // A command 35 read whose key comes from the low eight bits of whereByte;
        // getFileSendStatus uses 1.
        return getNoValueProtocol((byte) 35, (byte) whereByte);
    }

    //温度单位切换指令
    public static byte[] getTempUniteValue(byte[] Reach) {
        // 0x12 is command 18 written in hex; the key is 33.
        return getProtocol((byte) 0x12, (byte) 33, Reach);
    }

    /**
     * 设置运动实时心率[smart]
     */
    public static byte[] getSportMeasureHeartRecive(boolean isOpen) {
        // An empty payload through getProtocol gives the same 8 bytes as getNoValueProtocol with
        // command 18, key 36, and the blood and SpO2 variants below build the identical frame.
        return getProtocol((byte) 18, (byte) 36, new byte[]{});
    }

    /**
     * 设置运动实时血压[smart]
     */
    public static byte[] getSportMeasureBloodRecive(boolean isOpen) {
        return getProtocol((byte) 18, (byte) 36, new byte[]{});
    }
    /**
     * 设置运动实时血氧[smart]
     */
    public static byte[] getSportMeasureSpoRecive(boolean isOpen) {
        return getProtocol((byte) 18, (byte) 36, new byte[]{});
    }

    public static byte[] getPayValue(byte type, String price) {
        // The payload is the type byte followed by the price as UTF-8, with no length prefix or
        // terminator, so the price runs to the end of the frame.
        return getProtocol((byte) 18, (byte) 38, NumberUtils.combineBytes(new byte[]{type}, price.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] getAliPayTouchuan(byte[] bind){
        // bind is framed as given under key 39.
        return getProtocol((byte) 18, (byte) 39,bind);
    }

    public static byte[] getVoiceChatBegin(long userID, byte align) {
        // Voice chat uses command 36, key 4, with a leading sub-op byte: 1 begin, 2 data, 3
        // finish, 4 reply. Begin carries the longToByte bytes of userID and then align.
        byte[] userIdBytes = HexByteUtils.longToByte(userID);
        return getProtocol((byte) 36, (byte) 4, NumberUtils.combineBytes(new byte[]{1}, userIdBytes, new byte[]{align}));
    }

    public static byte[] getVoiceChatData(short length, byte[] data, int id) {
        // Sub-op 2 carries the caller's length as a short, then data, then id through intToBytes;
        // length is taken as given.
        return getProtocol((byte) 36, (byte) 4, NumberUtils.combineBytes(new byte[]{2}, HexByteUtils.shortToByte(length), data, HexByteUtils.intToBytes(id)));
    }

    public static byte[] getVoiceChatFinish() {
        // Sub-op 3 on its own, which makes a 9-byte frame.
        return getProtocol((byte) 36, (byte) 4, NumberUtils.combineBytes(new byte[]{3}));
    }

    public static byte[] getVoiceChatReply(short userId, byte align) {
        // Sub-op 4 carries userId as the two shortToByte bytes, whereas begin carries a long.
        return getProtocol((byte) 36, (byte) 4, NumberUtils.combineBytes(new byte[]{4}, HexByteUtils.shortToByte(userId), new byte[]{align}));
    }

    public static byte[] getVoiceUserList(byte[] userListBytes) {
        // Key 1 with sub-op 0 in front of a user list built by the caller; getVoiceUserListFinish
        // sends sub-op 1 with a short id under the same key.
        return getProtocol((byte) 36, (byte) 1, NumberUtils.combineBytes(new byte[]{0}, userListBytes));
    }

    public static byte[] getVoiceRestUserList(){
        // Key 5 with no payload.
        return getNoValueProtocol((byte) 36, (byte) 5);
    }

    public static byte[] getVoiceUserListFinish(short userId) {
        return getProtocol((byte) 36, (byte) 1, NumberUtils.combineBytes(new byte[]{1}, HexByteUtils.shortToByte(userId)));
    }

    public static byte[] getVoiceChadAddFriend(long friendId, String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] friendIdBytes = HexByteUtils.longToByte(friendId);
        // The payload is the friendId bytes, one name-length byte, the UTF-8 name and a trailing
        // 0. The length byte keeps only the low eight bits, so a 300-byte name is announced as 44.
        return getProtocol((byte) 36, (byte) 2, NumberUtils.combineBytes(friendIdBytes, NumberUtils.combineBytes(new byte[]{(byte) nameBytes.length}, nameBytes), new byte[]{0}));
    }

    public static byte[] getVoiceChatDeleteFriend(long friendId) {
        // Key 3, carrying only the friend id bytes.
        return getProtocol((byte) 36, (byte) 3, HexByteUtils.longToByte(friendId));
    }

    public static byte[] getVoiceChatHistoryStart(long friendId, byte align) {
        byte[] friendIdBytes = HexByteUtils.longToByte(friendId);
        // Key 6 serves both the history start and its data; the start payload is friendId followed
        // by align.
        byte[] reach = NumberUtils.combineBytes(friendIdBytes, new byte[]{align});
        return getProtocol((byte) 36, (byte) 6, NumberUtils.combineBytes(new byte[]{}, reach));
    }

    public static byte[] getVoiceChatHistoryData(byte[] messageListBytes) {
        // Uses the same key 6 as the start packet; messageListBytes is built by the caller.
        return getProtocol((byte) 36, (byte) 6, NumberUtils.combineBytes(new byte[]{}, messageListBytes));
    }

    public static byte[] getVoiceChatSyncUserInfo() {
        QueryDataReponse reponse = DBHelper.getUserInfo();
        // The user is read from DBHelper at call time; its id, nickname and a 0 byte go through
        // WatchUser.encode for key 7.
        return getProtocol((byte) 36, (byte) 7, new WatchUser(reponse.getId(), reponse.getNickname(), (byte) 0).encode());
    }

    //同步最近一次(执行时间)数据
    public static byte[] getSleepResultOfRecently(byte[] receiveList) {
        // Command 28, key 15, with receiveList framed as given.
        return getProtocol((byte) 28, (byte) 15, receiveList);
    }

    //发送秒级时间戳和时区偏移
    public static byte[] getTimeStamp(){
        //时区偏移
        TimeZone tz=TimeZone.getDefault(); //获取系统currenttimezone
        // getRawOffset excludes daylight saving, so the offset sent is the zone's standard offset
        // even while summer time is in effect.
        int rawOffset=tz.getRawOffset();

        // Seconds since the epoch, narrowed to int; the four bytes below are big-endian with
        // explicit masks.
        int time = (int) (System.currentTimeMillis() / 1000);
        ArrayList<Byte> list=new ArrayList<>();
        list.add((byte) ((time >> 24) & 0xFF));
        list.add((byte) ((time >> 16) & 0xFF));
        list.add((byte) ((time >> 8) & 0xFF));
        list.add((byte) (time & 0xFF));

        // Milliseconds to seconds: UTC+8 gives 28800, sent as 00 00 70 80, and UTC-5 gives -18000,
        // sent as FF FF B9 B0, because >> keeps the sign.
        rawOffset= rawOffset/1000;
        list.add((byte) (rawOffset >> 24));
        list.add((byte) (rawOffset >> 16));
        list.add((byte) (rawOffset >> 8));
        list.add((byte) (rawOffset));

        // Unboxes the eight bytes into a plain array; with the 8-byte header the frame is 16
        // bytes, command 28, key 16.
        byte[] array=new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i]=list.get(i);
        }
        return getProtocol((byte) 28,(byte) 16,array);
    }

    //用于睡眠测量开始
    public static byte[] getSleepOfBegin(short state){
        // (byte) -7 is key 0xF9; state is sent as the two bytes from shortToByte.
        return getProtocol((byte) 18,(byte) -7, HexByteUtils.shortToByte(state));
    }

    //开关类协议：固定长度，末字节为开关值
    public static byte[] SwitchProtocol(byte cmd, byte key, byte switchValue) {
        // A fixed equivalent of getProtocol with a one-byte payload: the length field is 00 06
        // (nine bytes minus three) and the payload length is 00 01.
        return new byte[]{
                (byte)0xcd,0x00,0x06,
                cmd,
                (byte) 0x01,key,
                (byte) 0x00,0x01,switchValue};
    }

    /**
     * @func 设置设备的相关信息
     * Reads by key (0x1A) the two settings groups the other reads leave out: 1 the alarms (key 4),
     * 2 the device info (key 6: firmware, classic address, supported reminders).
     */
    public static byte[] getDeviceSetInfo(int type){
        // Any type other than 1 or 2 returns a zero-length array rather than a frame.
        if(type == 1){
            return getSetInfoByKey((byte) 4);
        }else if(type == 2){
            return getSetInfoByKey((byte) 6);
        }
        return new byte[]{};
    }

    /**
     * @func 用于同步后台返回状态
     * The bind switch (key 0x0A, which getPair sets to 02): 01 bound, 00 unbound.
     */
    public static byte[] getIsBingding(boolean logined) {
        if(logined){
            return SwitchProtocol((byte) 18, (byte) 10, (byte) 0x01);
        }else{
            return SwitchProtocol((byte) 18, (byte) 10, (byte) 0x00);
        }
    }

    /***
     * @func 恢复出厂设置_解绑设备
     * The bind switch set to 03: unbind and clear the watch.
     */
    public static byte[] getResetDevice(){
        return SwitchProtocol((byte) 18, (byte) 10, (byte) 0x03);
    }
}
