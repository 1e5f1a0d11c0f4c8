/*
 * Converts a Serializable object to a String and back with Java serialization, mapping each byte
 * to one character through ISO-8859-1 so that every byte value survives the round trip unchanged.
 */
package com.melrerel.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

    /**
     * Returns null when writing fails, for example when the object is not Serializable.
     */
    public static String getSerializeToString(Object msg) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(msg);
            String obj = baos.toString("ISO-8859-1");
            oos.close();
            baos.close();
            return obj;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a string made by getSerializeToString; bad data returns null, while a null value
     * throws.
     */
    public static Object getSerializeToObject(String value) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(value.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object o = ois.readObject();
            ois.close();
            bais.close();
            return o;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
