/*
 * A Thread subclass that adds no behaviour of its own.
 */
package nortavan.com.motorinspection.motor;

public class BackgroundThread extends Thread {

}
