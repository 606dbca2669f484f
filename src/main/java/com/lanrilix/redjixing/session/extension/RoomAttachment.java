/*
 * Holds a shared chat room entry (room id, order id, bar icon, room name and table status) sent
 * under the SHARE type. Because BarAttachment shares that outer type, packData adds an inner
 * "type":"chatRoom" marker, which CustomAttachParser reads from the data object to choose this
 * class. All five values are strings, so absent keys simply leave fields null.
 */
package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

public class RoomAttachment extends CustomAttachment {

    private static final String TAG = "RoomAttachment";

    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_ORDER_ID = "orderId";//orderId
    private static final String KEY_BAR_ICON = "barIcon";//barIcon
    private static final String KEY_ROOM_NAME = "roomName";//roomName
    private static final String KEY_TABLE_STATUS = "tableStatus";//tableStatus


    private String roomId;
    private String orderId;
    private String barIcon;
    private String roomName;
    private String tableStatus;


    /**
     * Passing SHARE here means toJson produces {"type":"share","data":{"type":"chatRoom",...}}.
     */
    public RoomAttachment() {
        super(CustomAttachmentType.SHARE);
    }

    @Override
    protected void parseData(JSONObject data) {
        roomId = data.getString(KEY_ROOM_ID);
        orderId = data.getString(KEY_ORDER_ID);
        barIcon = data.getString(KEY_BAR_ICON);
        roomName = data.getString(KEY_ROOM_NAME);
        tableStatus = data.getString(KEY_TABLE_STATUS);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The parser compares against this exact string, so changing it would stop received room
        // shares mapping to RoomAttachment. parseData skips the marker, since the class already
        // fixes the subtype.
        data.put("type", "chatRoom");

        data.put(KEY_ROOM_ID, roomId);
        data.put(KEY_ORDER_ID, orderId);
        data.put(KEY_BAR_ICON, barIcon);
        data.put(KEY_ROOM_NAME, roomName);
        data.put(KEY_TABLE_STATUS, tableStatus);

        return data;
    }


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBarIcon() {
        return barIcon;
    }

    public void setBarIcon(String barIcon) {
        this.barIcon = barIcon;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(String tableStatus) {
        this.tableStatus = tableStatus;
    }

    @Override
    public String toString() {
        return "RoomAttachment{" +
                "roomId='" + roomId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", barIcon='" + barIcon + '\'' +
                ", roomName='" + roomName + '\'' +
                ", tableStatus='" + tableStatus + '\'' +
                '}';
    }
}
