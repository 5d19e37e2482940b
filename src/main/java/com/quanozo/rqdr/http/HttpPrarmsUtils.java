/*
 * Collects form parameters for one request and turns them into a signed map. The values and the
 * stored login token are joined into a string and hashed by EncryptUtils.encryptToSHA, and the
 * result goes into the map as "sign" beside "token". One Build instance is shared through a static
 * field. create() hands it out after clearing the old parameters and rereading the token, so a
 * caller must finish with one request's map before the next create().
 */
package com.quanozo.rqdr.http;

import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.EncryptUtils;
import com.quanozo.rqdr.tools.Tools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpPrarmsUtils {
    private static Build build;

    public static Build create() {
        if (build == null) {
            build = new HttpPrarmsUtils().newBuild();
        } else {
            // The map returned earlier by getParms or getToken is this same map, so it is emptied
            // here too.
            build.clean();
        }
        return build;
    }

    /**
     * Build is an inner class, so it needs an enclosing HttpPrarmsUtils instance, which this
     * method supplies.
     */
    private Build newBuild() {
        return new Build();
    }

    public class Build {
        public Build() {
            // Declared as HashMap but created as LinkedHashMap, so keySet iterates in addParam
            // order, and the signed string depends on that order.
            params = new LinkedHashMap<>();
            // Reads the value stored under "token" in MyApplication.user, or an empty string when
            // none is stored.
            token = MyApplication.user.getString("token", "");

        }

        private HashMap<String, String> params;
        private String token = "";

        private void clean() {
            params.clear();
            token = MyApplication.user.getString("token", "");
        }

        /**
         * 添加表单参数
         *
         * @param key
         * @param value
         */
        public void addParam(String key, String value) {
            // A repeated key keeps its first position but takes the new value.
            params.put(key, value);
        }

        /**
         * 拼接参数，生成待加密字符串
         */
        public HashMap<String, String> getParms() {

            StringBuffer param = new StringBuffer();
            // With no parameters, the first value falls back to the token.
            String fristParme = token;
            int pos = 0;
            for (String key : params.keySet()) {
                if (pos == 0) {
                    fristParme = params.get(key);
                }
                // With params a=1 then b=2 and token T, the loop builds "a=1&b=2&" and the first
                // value is "1".
                param.append(key)
                        .append("=")
                        .append(params.get(key))
                        .append("&");
                pos++;
            }
            param.append("token=").append(token);
            // Continuing the example, the hashed input is "1a=1&b=2&token=T", then the
            // Tools.getRealTime() value, then "T".
            String sign = EncryptUtils.encryptToSHA(fristParme + param.toString() + Tools.getRealTime() + token);
            DebugUtility.showLog("格式化时间(S):" + Tools.getRealTime());
            DebugUtility.showLog("sha1加密后:" + sign);
            DebugUtility.showLog("手机imei:" + Tools.getPhoneImei(MyApplication.instance));
            // These are added after signing, so they are not in this hash; calling getParms again
            // without clean() would sign them too.
            params.put("token", token);
            params.put("sign", sign);
            return params;
        }

        /**
         * sign 仅包含时间
         */
        public Map<String, String> getToken() {
            // Signs only the Tools.getRealTime() value, adds no token field, and leaves the
            // existing parameters unsigned.
            String sign = EncryptUtils.encryptToSHA("" + Tools.getRealTime());
            DebugUtility.showLog("格式化时间(S):" + Tools.getRealTime());
            DebugUtility.showLog("sha1加密:" + sign);
            params.put("sign", sign);
            return params;
        }
    }
}
