/*
 * Response holder for a sync result, which records a scale value, an alert value and two lists of
 * session items. The part list only grows through addPartItems, while the full list is replaced
 * whole through setFullItems.
 */
package com.torvodex.immodule.protocol.chat.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.protocol.chat.SessionItem;

import java.util.ArrayList;
import java.util.List;

public class SyncResponse extends BaseResponse{

    public SyncResult getResult() {
        return result;
    }

    public void setResult(SyncResult result) {
        this.result = result;
    }

    /**
     * Public and also reachable through the accessors; it stays null until a result is set.
     */
    public SyncResult result;

    public static class SyncResult {

        /**
         * Named values for the scale and alert fields; the setters accept any string.
         */
        public static  final String PART_SCALE = "partScale";
        public static  final String FULL_SCALE = "fullScale";
        public static  final String SYN_ALERT = "synAlert";

        private List<SessionItem> partItems = new ArrayList<>();
        private List<SessionItem> fullItems = new ArrayList<>();
        private String scale;
        private String alert;

        public List<SessionItem> getPartItems() {
            return partItems;
        }

        /**
         * Appends to the owned list, so successive batches accumulate.
         */
        public void addPartItems(List<SessionItem> partItems) {
            this.partItems.addAll(partItems);
        }

        public List<SessionItem> getFullItems() {
            return fullItems;
        }

        public void setFullItems(List<SessionItem> fullItems) {
            this.fullItems = fullItems;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }
    }



}
