/*
 * Walks a read-only list in both directions by index, with a cursor that sits between elements and
 * a size fixed when the iterator is created; add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends IteratorBase implements ListIterator {
   public final int size;
   public int cursor;
   public final ReadOnlyList list;

   public IndexedListIterator(ReadOnlyList list, int cursor) {
      // Size is read once, so hasNext never sees later changes in the list's length.
      int size = list.size();
      super(0);
      // The start cursor may be anywhere from 0 to size; for example, with size 3 a cursor of 3 is
      // allowed, hasNext is then false and previous returns element 2.
      IndexChecks.checkPositionIndex(cursor, size);
      this.size = size;
      this.cursor = cursor;
      this.list = list;
   }

   public final Object getItem(int i) {
      return this.list.get(i);
   }

   @Override
   public final void add(Object e) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasNext() {
      return this.cursor < this.size;
   }

   @Override
   public final boolean hasPrevious() {
      return this.cursor > 0;
   }

   @Override
   public final Object next() {
      if (this.hasNext()) {
         return this.getItem(this.cursor++);
      }
      IteratorErrors.noSuchElement();
      return null;
   }

   @Override
   public final int nextIndex() {
      return this.cursor;
   }

   @Override
   public final Object previous() {
      if (this.hasPrevious()) {
         return this.getItem(--this.cursor);
      }
      IteratorErrors.noSuchElement();
      return null;
   }

   @Override
   public final int previousIndex() {
      // At cursor 0 this gives -1.
      return this.cursor - 1;
   }

   @Override
   public final void set(Object e) {
      throw new UnsupportedOperationException();
   }
}
