/*
 * Defines a one-method Binder interface that carries sendPosition(int, String) between processes.
 * On the serving side, Stub.onTransact checks the interface token, reads the int and then the
 * string, and calls the subclass's sendPosition. On the calling side, Proxy writes the same token
 * and values in the same order and sends them through transact. If transact returns false, the
 * call goes to a static default implementation when one is set. Default is a no-op implementation
 * whose asBinder returns null.
 */
package com.huawei.abilitygallery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAbilityGalleryGesture extends IInterface {
  abstract class Stub extends Binder implements IAbilityGalleryGesture {
    private static final String DESCRIPTOR = "com.huawei.abilitygallery.IAbilityGalleryGesture";
    
    /**
     * Proxy sends this code and onTransact dispatches on it, so both sides must use the same
     * value.
     */
    public static final int TRANSACTION_sendPosition = 1;
    
    public Stub() {
      // Registering under the descriptor lets queryLocalInterface in asInterface return this
      // object within the same process.
      attachInterface(this, "com.huawei.abilitygallery.IAbilityGalleryGesture");
    }
    
    public static IAbilityGalleryGesture asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.huawei.abilitygallery.IAbilityGalleryGesture");
      // A binder from this same process yields the local object directly. Any other binder is
      // wrapped in Proxy so that calls go through transact.
      return (iInterface != null && iInterface instanceof IAbilityGalleryGesture) ? (IAbilityGalleryGesture)iInterface : new Proxy(binder);
    }
    
    public static IAbilityGalleryGesture getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * The default can be set once: a second call after a non-null impl throws, while a null impl
     * sets nothing and returns false, so a later call may still set one.
     */
    public static boolean setDefaultImpl(IAbilityGalleryGesture impl) {
      if (Proxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice");
      if (impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION is answered with the descriptor, and any other unknown code goes to
      // Binder's own handling.
      if (code != TRANSACTION_sendPosition) {
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.huawei.abilitygallery.IAbilityGalleryGesture");
        return true;
      } 
      data.enforceInterface("com.huawei.abilitygallery.IAbilityGalleryGesture");
      // Values are read as int then string, which must match the write order in
      // Proxy.sendPosition.
      sendPosition(data.readInt(), data.readString());
      reply.writeNoException();
      return true;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public static class Proxy implements IAbilityGalleryGesture {
      public static IAbilityGalleryGesture sDefaultImpl;
      
      public IBinder binder;
      
      public Proxy(IBinder binder) {
        this.binder = binder;
      }
      
      public IBinder asBinder() {
        return this.binder;
      }
      
      public void sendPosition(int position, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.abilitygallery.IAbilityGalleryGesture");
          data.writeInt(position);
          data.writeString(value);
          // Flags 0 make this a two-way call that waits for the reply parcel.
          boolean transacted = this.binder.transact(Stub.TRANSACTION_sendPosition, data, reply, 0);
          // On a false return the reply is not read for exceptions, and the call is replayed on
          // the default implementation if one is set.
          if (!transacted && IAbilityGalleryGesture.Stub.getDefaultImpl() != null) {
            IAbilityGalleryGesture.Stub.getDefaultImpl().sendPosition(position, value);
            return;
          } 
          // Rethrows an exception that the remote side wrote into the reply, and returns normally
          // after writeNoException.
          reply.readException();
          return;
        } finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  class Default implements IAbilityGalleryGesture {
    public IBinder asBinder() {
      return null;
    }
    
    public void sendPosition(int position, String value) throws RemoteException {}
  }
  
  void sendPosition(int position, String value) throws RemoteException;
}
