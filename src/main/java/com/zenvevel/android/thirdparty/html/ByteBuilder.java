/*
 * Holds a growable byte buffer with byte-wise equality and hashing, and a lazily built String that
 * every mutation clears. append grows the array only to the exact size needed. toString decodes
 * the used bytes and caches the result until the next reset or append.
 */
package com.zenvevel.android.thirdparty.html;

import com.zenvevel.android.util.text.ByteArrays;

import java.util.Locale;

/**
 * Growable byte buffer with a cached String form
 */
public final class ByteBuilder {

    /**
     * Only the first length bytes are meaningful; the rest is spare capacity.
     */
    byte[] data;
    int length;

    /**
     * Null means toString must decode again.
     */
    private String stringCache;
    
    private static final Object lock = new Object();
	private static char[] charCache = new char[20];
	
    /**
     * The builder starts with 20 bytes.
     */
    public ByteBuilder(){
    	data = new byte[20];
    }


    /**
     * Sizes the new array to the source's used length, so the copy has no spare capacity and no
     * cached string.
     */
    ByteBuilder(ByteBuilder clone) {
        // full copy
        final int length = clone.length, allocated = length;;
        final byte[] data = ByteArrays.copyOf(clone.data, length, allocated);
        this.data = data;
        this.length = length;
    }


    public final void reset() {
        // Keeps the array so later appends reuse its capacity.
        length = 0;
        stringCache = null;
    }


    public final void append(byte[] bytes , int off , int len)
    {
        final int originalLength = length, appendedLength = originalLength + len;
        byte[] data = this.data;
        // Grows to exactly the appended length; e.g. appending 5 bytes to a full 20-byte array
        // gives a 25-byte array.
        if(data.length < appendedLength){
        	data = ByteArrays.copyOf(data, originalLength, appendedLength);
             this.data = data;
        }
        
        System.arraycopy(bytes, off, data, originalLength, len);
        
        length = appendedLength;
        stringCache = null;
    }


    /**
     * The stored bytes are lowercased in Locale.US, so name must already be lowercase to match;
     * the length test compares bytes with chars, which agree for ASCII.
     */
    public final boolean equalsLower(String name){
        return length == name.length()
            && name.equals(new String(data,0,length).toLowerCase(Locale.US));
    }


    @Override
    public final boolean equals(final Object that)
    {
        final ByteBuilder thatB = (ByteBuilder)that;
        int length = this.length;
        if(length != thatB.length){
        	return false;
        }
        
        byte[] data1 = this.data;
        byte[] data2 = thatB.data;
        // Compares from the last used byte down; bytes past length are ignored.
        while(--length >= 0){
        	if(data1[length] != data2[length]){
        		return false;
        	}
        }
        	
        return true;
    }


    @Override
    public final int hashCode(){
        final int length = this.length;
        final byte[] data = this.data;
        // Uses only the length and the first three bytes, which equals also compares, so equal
        // builders hash alike; e.g. "ab" gives (2*31+97)*31+98 = 5027.
        int hashCode = length * 31;
        
        // begin hashing with actual length, then at most the first three bytes
        if(length > 1){
            hashCode += data[0];
            hashCode *= 31;
            hashCode += data[1];
            if(length > 2){
                hashCode *= 31;
                hashCode += data[2];
            }
        }else if(length > 0)
            hashCode += data[0];
        
        return hashCode;
    }


    @Override
    public final String toString(){
        String string = stringCache;
        if(string == null){
            // Decodes with the platform default charset.
            string = new String(data,0,length);
            stringCache = string;
        }
        
        return string;
    }
}
