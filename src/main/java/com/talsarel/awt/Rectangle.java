package com.talsarel.awt;

/**
 * A java.awt.Rectangle read and moved by its edges: top, bottom, left and right.
 */
public class Rectangle extends java.awt.Rectangle {

   public
   Rectangle(final java.awt.Rectangle r) {
      super(r);
   }

   /**
    * Moves each edge inward by its amount.
    */
   public
   void inset(final int top, final int left, final int bottom, final int right) {
      setBounds(x + left, y + top, width - left - right, height - top - bottom);
   }

   public
   int t() {
      return y;
   }

   public
   int b() {
      return y + height;
   }

   public
   int l() {
      return x;
   }

   public
   int r() {
      return x + width;
   }

   // The moves keep the size.

   public
   void moveTopTo(final int top) {
      y = top;
   }

   public
   void moveLeftTo(final int left) {
      x = left;
   }

   public
   void moveRightTo(final int right) {
      x = right - width;
   }
}
