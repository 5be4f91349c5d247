/*
 * Stores parsed attribute name and value pairs in two parallel growable arrays. getValue scans
 * from the newest pair back, comparing the lowercased stored name with the given one, so a
 * repeated attribute yields its last value.
 */
package com.zenvevel.android.thirdparty.html;

/**
 * Container for attributes
 */
public final class TagAttributes {
   private ByteBuilder[] names = new ByteBuilder[8];
   private ByteBuilder[] values = new ByteBuilder[8];
   private int count;

   public final String getValue(final String name) {
      for(int i=count; --i>=0; )
         if(names[i].equalsLower(name))
         {
            final ByteBuilder value = values[i];
            // A pair added with a null value answers null, the same as a missing name.
            return (value!=null) ? value.toString() : null;
         }
      return null;
   }

   public final void clear() {
      // Keeps the arrays and old references; later adds overwrite them.
      count = 0;
   }

   public final void add(final ByteBuilder name, final ByteBuilder value) {
      int count = this.count;
      this.count = count + 1;

      ByteBuilder[] newNames;
      ByteBuilder[] newValues;
      // Doubles both arrays together when full, e.g. the ninth add grows 8 slots to 16.
      if(names.length == count) {   // check capacity
         newNames = new ByteBuilder[count << 1];
         System.arraycopy(names,0,newNames,0,count);
         names = newNames;

         newValues = new ByteBuilder[count << 1];
         System.arraycopy(values,0,newValues,0,count);
         values = newValues;
      }

      names[count]  = name;
      values[count] = value;
   }
}
