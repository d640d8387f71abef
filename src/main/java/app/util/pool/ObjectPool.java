/*
 * Keeps up to a fixed number of reusable objects in a stack. release pushes onto the end and
 * acquire pops the most recently released object.
 */
package app.util.pool;

public class ObjectPool {
    public final Object[] items;
    public int size;

    public ObjectPool(int maxPoolCapacity) {
        if (maxPoolCapacity <= 0) {
            throw new IllegalArgumentException("The max pound capacity must > 0");
        }
        this.items = new Object[maxPoolCapacity];
    }

    public Object acquire() {
        // An empty pool returns null.
        if (this.size <= 0) {
            return null;
        }
        int lastIndex = this.size - 1;
        Object[] instanceArr = this.items;
        if (instanceArr == null || lastIndex >= instanceArr.length) {
            return null;
        }
        Object instance = this.items[lastIndex];
        // Clearing the slot drops the pool's reference to the object handed out.
        this.items[lastIndex] = null;
        this.size = lastIndex;
        return instance;
    }

    public boolean release(Object instance) {
        boolean isExist = false;
        int i = 0;
        while (true) {
            // Identity scan over the filled slots. Releasing the same object twice throws, and a
            // full pool returns false and keeps nothing. Example: a capacity-2 pool holding two
            // objects rejects a third.
            if (i >= this.size) {
                break;
            } else if (this.items[i] == instance) {
                isExist = true;
                break;
            } else {
                i++;
            }
        }
        if (isExist) {
            throw new IllegalStateException("The instance is already in the pounds!");
        } else if (this.size >= this.items.length) {
            return false;
        } else {
            this.items[this.size] = instance;
            this.size++;
            return true;
        }
    }
}
