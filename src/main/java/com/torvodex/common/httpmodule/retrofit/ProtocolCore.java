/*
 * Rewrites JSON replies from several server formats into one shape with statusCode, message and,
 * on success, data, so the rest of the module can parse every reply the same way. change2Protocol
 * does the work. It leaves a reply untouched when the reply is not valid JSON or already has both
 * statusCode and message, which check decides. The other status keys it reads are RspCode/RspDesc,
 * status/errMsg and statusCode/info, tried in that order, so later matches override earlier ones.
 */
package com.torvodex.common.httpmodule.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * 协议核心工具类
 */
public class ProtocolCore
{
    private static final String STATUS_CODE = "statusCode";
    
    private static final String STATUS = "status";
    
    private static final String STATU_SUCCESS = "200";
    
    private static final String MESSAGE = "message";
    
    private static final String DATA = "data";
    
    private static final String Rsp_Code = "RspCode";
    
    private static final String Rsp_Desc = "RspDesc";
    
    private static final String INFO = "info";
    
    /**
     * 判断返回数据是否满足服务端要求
     * <p/>
     * 如果包含code和message,则表示下发JSON字符串格式ok，否则格式错误
     *
     * @param json 待检测字符串
     * @return 检验结果
     */
    private static boolean check(String json)
    {
        if (null == json || 0 == json.length())
        {
            return false;
        }
        
        try
        {
            JsonParser parser = new JsonParser();
            // The top level must be a JSON object; anything else counts as not in protocol form.
            JsonObject jsonObj = (JsonObject)parser.parse(json);
            boolean hasStatusCode = jsonObj.has(STATUS_CODE);
            boolean hasMessage = jsonObj.has(MESSAGE);
            return hasStatusCode && hasMessage;
        }
        catch (JsonSyntaxException | ClassCastException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    private static boolean checkMoos(String json)
    {
        if (null == json || 0 == json.length())
        {
            return false;
        }

        try
        {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = (JsonObject)parser.parse(json);
            boolean hasStatusCode = jsonObj.has(STATUS_CODE);
            boolean hasMessage = jsonObj.has(INFO);
            return hasStatusCode && hasMessage;
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 将非协议返回转换成协议返回 增加code和message
     *
     * @return json 返回json协议数据
     */
    public static String change2Protocol(String json)
    {
        try
        {
            // A body that is not JSON at all is returned as is, so text replies pass through
            // unchanged.
            new JsonParser().parse(json);
        }
        catch (JsonSyntaxException e)
        {
            System.out.println("json format error!!");
            e.printStackTrace();
            return json;
        }

        if (check(json))
        {
            return json;
        }
        
        JsonObject mainObject = new JsonObject();
        // 默认code为200
        String code = STATU_SUCCESS;
        // 默认描述为success
        String des = "success";
        
        JsonElement jsonElement = new JsonParser().parse(json);
        // A top-level array or primitive yields no status keys, so it keeps code 200 and becomes
        // the data field whole.
        JsonObject json_parser = jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject();
        if (json_parser.has(STATUS_CODE))
        {
            code = json_parser.get(STATUS_CODE).getAsString();
        }
        if (json_parser.has(MESSAGE))
        {
            des = json_parser.get(MESSAGE).getAsString();
        }
        if (json_parser.has(Rsp_Code))
        {
            code = json_parser.get(Rsp_Code).getAsString();
            // Rsp_Code=0表示成功
            if (code.equals("0"))
            {
                code = STATU_SUCCESS;
            }
        }
        if (json_parser.has(Rsp_Desc))
        {
            des = json_parser.get(Rsp_Desc).getAsString();
        }
        if (json_parser.has(STATUS)) {
            JsonElement statusObj = json_parser.get(STATUS);
            // An explicit null status becomes -1, so the reply is treated as failed and gets no
            // data field.
            if(statusObj instanceof JsonNull){
                code = "-1";
            } else {
                code = statusObj.getAsString();
            }

            // Only a failing status switches the description to errMsg.
            if(!code.equals(STATU_SUCCESS)) {
                if (json_parser.has("errMsg")) {
                    des = json_parser.get("errMsg").getAsString();
                }
            }
        }

        // This last branch overrides all codes and descriptions set above. Example:
        // {"statusCode":"10000200","info":"done","data":{"a":1},"extra":2} becomes
        // {"extra":2,"statusCode":"200","message":"done","data":{"a":1}}.
        if((json_parser.has(STATUS_CODE) && json_parser.has(INFO))) {
            des = json_parser.get(INFO).getAsString();
            code = json_parser.get(STATUS_CODE).getAsString();

            if("10000206".equals(code)){
                // json_parser is the same object as jsonElement, so this marker is copied into the
                // output below along with the other extra fields.
                json_parser.addProperty("statusCode_org","10000206");
            }
            if("10000200".equals(code) || "10000206".equals(code)){
                code = STATU_SUCCESS;
            }
            if(STATU_SUCCESS.equals(code) ) {
                JsonObject mainObj = new JsonObject();
                // Copies the source fields, so removing the status keys does not change
                // json_parser, whose data is still read afterwards.
                Set<Map.Entry<String, JsonElement>> set = jsonElement.getAsJsonObject().entrySet();
                for (Map.Entry<String, JsonElement> i : set) {
                    mainObj.add(i.getKey(), i.getValue());
                }
                //删除非数据内容
                mainObj.remove(STATUS_CODE);
                mainObj.remove(INFO);
                mainObj.remove(DATA);
                //数据部分不空 添加到返回协议结构中
                if (mainObj.size() > 0) {
                    Set<Map.Entry<String, JsonElement>> set_middle = mainObj.entrySet();
                    for (Map.Entry<String, JsonElement> i : set_middle) {
                        mainObject.add(i.getKey(), i.getValue());

                    }
                }
            }
            // When a data key exists, only its value is sent as data; otherwise the whole source
            // object, status keys included, is sent.
            if(STATU_SUCCESS.equals(code) && json_parser.has(DATA)) {
                jsonElement = json_parser.get(DATA);
            }
        }
        //code
        mainObject.addProperty(STATUS_CODE, code);
        //des
        mainObject.addProperty(MESSAGE, des);
        //data
        if (STATU_SUCCESS.equals(code))
        {
            // Data is added only for code 200, so a failed reply carries just statusCode and
            // message. Example: {"RspCode":"5","RspDesc":"bad"} becomes
            // {"statusCode":"5","message":"bad"}, while RspCode "0" would give statusCode "200"
            // plus the whole input as data.
            mainObject.add(DATA, jsonElement);
        }
        String formatJson = mainObject.toString();
        
        return formatJson;
    }


    /**
     * Converts a bean to a flat string map by writing it to JSON with Gson and reading that JSON
     * back as Map<String, String>.
     */
    public static Map<String,String> toMap(Object bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        Type t = new TypeToken<Map<String, String>>(){}.getType();
        return gson.fromJson(json,t);
    }

    public static void main(String[] args) {
        System.out.println("a".getBytes()[0]);
    }
}
