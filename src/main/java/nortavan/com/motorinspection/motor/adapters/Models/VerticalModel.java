/*
 * Plain holder for one order row. SentInspection fills it through the setters from an order's
 * first sent picture and attaches the list of all its pictures. The order list reads it back
 * through the getters.
 */
package nortavan.com.motorinspection.motor.adapters.Models;

import java.util.ArrayList;

/**
 * One order in the pending and sent lists: its vehicle (title = make, chassis), order number,
 * document type and its pictures.
 */
public class VerticalModel {
    String title;
    String chassis;
    String orderno;
    String clDoc;
    /**
     * Held by reference: the list given to setArrayList is the one shown, so changing that list
     * later changes this row's pictures.
     */
    ArrayList<HorizontalModel> arrayList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getClDoc() {
        return clDoc;
    }

    public void setClDoc(String clDoc) {
        this.clDoc = clDoc;
    }

    public ArrayList<HorizontalModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<HorizontalModel> arrayList) {
        this.arrayList = arrayList;
    }
}
