/*
 * Wraps one RFCOMM Bluetooth socket with its input and output streams, and turns serializable
 * objects into byte arrays and back. A caller either passes a connected socket to the constructor
 * or calls connect or another_connect, which open a socket and then call CreateInputOutputStream.
 * Every read, write and cancel method needs those fields set first. Reads take at most 1024 bytes
 * per call and bluetooth_write sends raw bytes, so the Convert2 methods let a BTComm or MyClass
 * travel as those bytes.
 */
package com.belvolix;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

class BTTrans {
	private static final String TAG = "BTTrans";
	/**
	 * Static, so every BTTrans instance shares these counters and 1024-byte buffers.
	 */
	private static int SendByteSum = 0;
	private static byte[] SendBuffer = new byte[1024];
	private static int RecvByteSum = 0;
	private static byte[] RecvBuffer = new byte[1024];

	public BTTrans(BluetoothSocket socket) {
		mmSocket = socket;
		CreateInputOutputStream(socket);
	}

	/**
	 * Leaves socket and streams null; connect or another_connect must run before any read, write
	 * or cancel.
	 */
	public BTTrans() {

	}

	private InputStream mmInStream;
	private OutputStream mmOutStream;
	private BluetoothSocket mmSocket;

	/**
	 * Replaces the held socket and caches its streams. If getOutputStream throws IOException after
	 * getInputStream succeeded, mmInStream is set while mmOutStream stays null; if getInputStream
	 * throws, both stay null.
	 */
	public void CreateInputOutputStream(BluetoothSocket a_Socket) {
		mmSocket = a_Socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		try {
			tmpIn = mmSocket.getInputStream();
			tmpOut = mmSocket.getOutputStream();
		} catch (IOException e) {
		}
		mmInStream = tmpIn;
		mmOutStream = tmpOut;
	}

	/**
	 * Blocks until the stream yields data and returns the count, filling buffer from index 0. The
	 * loop never repeats: a positive count returns at once, 0 or -1 (end of stream) leaves the
	 * loop and is returned, and an IOException returns 0.
	 */
	public int BTReadMsg(byte[] buffer) {
		int n = 0;
		try {
			do {
				// read 读取完就返回，不需要等待读到固定的大小
				n = mmInStream.read(buffer);
				if (n > 0) {

					return n;
				}
			} while (n > 0);
			Log.d("readrn", "end of n=" + n);
		} catch (IOException e) {
			Log.d("readrun", "quit");
		}
		return n;
	}

	/**
	 * One blocking read of up to 1024 bytes, returned as a copy trimmed to the bytes received; for
	 * example 37 bytes read give a 37-byte array. End of stream or an IOException returns null, so
	 * callers must check for null.
	 */
	public byte[] read_a_package() {
		byte[] retbuffer = null;
		byte[] buffer = new byte[1024];
		RecvByteSum = 0;
		try {
			int n = mmInStream.read(buffer);
			Log.d("jjxread", "bytes=" + n);
			if (n > 0) {
				retbuffer = new byte[n];
				System.arraycopy(buffer, 0, retbuffer, 0, n);
			}
			if (n <= 0) {
				Log.d("readrn", "end of n=" + n);
				Log.d("readrn", "RecvByteSum=" + RecvByteSum);
			}

		} catch (IOException e) {
			Log.d("readrun", "quit");
		}
		return retbuffer;
	}

	/**
	 * Reads until the stream throws IOException, for example when cancel closes the socket; that
	 * exception is the only way out. It blocks, so it runs on its own thread, as another_connect
	 * starts it.
	 */
	public void readrun() {
		byte[] buffer = new byte[1024];
		RecvByteSum = 0;
		// Keep listening to the InputStream until it fails
		try {
			do {
				int n = mmInStream.read(buffer);
				Log.d("jjxread", "bytes=" + n);
				if (n > 0) {
					System.arraycopy(buffer, 0, RecvBuffer, RecvByteSum, n);
					RecvByteSum += n;
					RecvByteSum = 0;
				}
				if (n <= 0) {
					Log.d("readrn", "end of n=" + n);
					Log.d("readrn", "RecvByteSum=" + RecvByteSum);
				}
			} while (true);
		} catch (IOException e) {
			Log.d("readrun", "quit");
		}
	}

	/* Sends data to the remote device */
	public void bluetooth_write(byte[] bytes, int len) {
		try {
			// An IOException is caught and ignored, so this returns normally even when the write
			// did not go out.
			mmOutStream.write(bytes, 0, len);
		} catch (IOException e) {
		}
	}

	/* Shuts down the connection */
	public void cancel() {
		try {
			// Closing the socket makes a read blocked in readrun or read_a_package throw
			// IOException, which ends it.
			mmSocket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Returns 0 once the socket connects, or -1 on IOException after closing the half-open socket.
	 * It blocks for the whole attempt, which is why ClientSocketActivity calls it from a worker
	 * thread.
	 */
	protected int connect(BluetoothDevice bthost) {
		int ret = -1;
		BluetoothSocket tmpsocket = null;

		try {
			Log.d(TAG, "jjx Start Blue connect");

			// The peer must offer a service record under this same UUID for the connect to
			// succeed.
			tmpsocket = bthost
					.createRfcommSocketToServiceRecord(UUID
							.fromString("a60f35f0-b93a-11de-8a39-08002009c666"));

			Log.d(TAG, "jjx socket" + tmpsocket);

			tmpsocket.connect();
			Log.d(TAG, "jjx Blue connect ok!!!!");

			// ret is set before the streams are fetched, so a connected socket reports 0 even if
			// fetching its streams fails.
			ret = 0;
			CreateInputOutputStream(tmpsocket);

		} catch (IOException e) {
			Log.d(TAG, "jjx Blue connect erro1!!!!");
			Log.e(TAG, "", e);
			if (tmpsocket != null) {
				try {
					tmpsocket.close();
				} catch (IOException e1) {
				}
			}
		}

		return ret;

	}

	/**
	 * Connects on RFCOMM channel 1 through createRfcommSocket looked up by reflection, not through
	 * the UUID that connect uses. Any reflection or connect failure returns with nothing stored;
	 * on success the streams are cached and readrun starts on a new thread.
	 */
	public void another_connect(BluetoothDevice device) {
		Method m = null;
		try {
			m = device.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
		} catch (SecurityException e1) {
			e1.printStackTrace();
			return;
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
			return;
		}
		BluetoothSocket btSocket = null;
		try {
			Log.d(TAG, "jjx Start Blue connect");
			btSocket = (BluetoothSocket) m.invoke(device, 1);
			Log.d(TAG, "jjx Start Blue connect btSocket=" + btSocket);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return;
		}

		try {
			Log.d(TAG, "jjx Start Blue connect 000");
			btSocket.connect();
			Log.d(TAG, "jjx Start Blue connect ok");

			CreateInputOutputStream(btSocket);

			// Started only after CreateInputOutputStream, because readrun reads from mmInStream.
			new Thread() {
				public void run() {
					BTTrans.this.readrun();
				}
			}.start();

		} catch (IOException e) {
			Log.d(TAG, "jjx connect err!!!!");
			e.printStackTrace();
			try {
				btSocket.close();
			} catch (IOException e1) {
			}
		}
	}

	/**
	 * Serializes obj through an ObjectOutputStream over an in-memory buffer and returns the
	 * buffer's bytes; Convert2BTComm reverses it.
	 */
	byte[] Convert2ByteArray(BTComm obj) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(bos);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			oos.writeObject(obj);
		} catch (IOException e) {
			Log.d("conver2bytearray", "error!!!!");
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	/**
	 * Returns null when the bytes lack a valid serialization header or when readObject fails with
	 * one of the caught exceptions. Bytes holding another class throw ClassCastException out to
	 * the caller.
	 */
	BTComm Convert2BTComm(byte[] input) {
		ByteArrayInputStream bis = new ByteArrayInputStream(input);

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		BTComm obj = null;
		try {
			obj = (BTComm) ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return obj;
	}

	byte[] Convert2ByteArray(MyClass obj) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(bos);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			oos.writeObject(obj);
		} catch (IOException e) {
			Log.d("conver2bytearray", "error!!!!");
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	/**
	 * Mirror of Convert2BTComm for MyClass, with the same null results on bad input.
	 */
	MyClass Convert2MyClass(byte[] input) {
		ByteArrayInputStream bis = new ByteArrayInputStream(input);

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		MyClass obj = null;
		try {
			obj = (MyClass) ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Round-trips MyClass("Hello", -7) through serialization: with ionum 0 through the file at
	 * file_name, with any other value through a byte array. The result is read back but neither
	 * checked nor returned, and an exception in either stage ends the process through
	 * System.exit(0).
	 */
	void testserial(int ionum) {
		String file_name = "/sdcard/httpget.txt";
		byte[] b = null;

		try {
			MyClass object1 = new MyClass("Hello", -7);

			if (ionum == 0) {
				// Serialize to a file
				FileOutputStream fos = new FileOutputStream(file_name);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(object1);
				oos.flush();
				oos.close();
			} else {
				// Serialize to a byte array
				ByteArrayOutputStream bos = new ByteArrayOutputStream(128);
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object1);
				b = bos.toByteArray();
			}

		} catch (Exception e) {
			System.out.println("Exception during serialization:" + e);
			System.exit(0);
		}

		try {
			MyClass mc = null;
			if (ionum == 0) {
				// Deserialize from a file
				FileInputStream fis = new FileInputStream(file_name);
				ObjectInputStream ois = new ObjectInputStream(fis);
				mc = (MyClass) ois.readObject();
				ois.close();
			} else {
				// Deserialize from a byte array
				ByteArrayInputStream bis = new ByteArrayInputStream(b);
				ObjectInputStream ois = new ObjectInputStream(bis);
				mc = (MyClass) ois.readObject();
			}

		} catch (Exception e) {
			System.out.println("Exception during deserialization:" + e);
			System.exit(0);
		}
	}
}
