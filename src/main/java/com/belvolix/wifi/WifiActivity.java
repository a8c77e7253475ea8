/*
 * Discovers servers over multicast. onCreate finds the local address, joins the group and starts a
 * worker that sends a login and then receives until onDestroy closes the socket; the close ends a
 * blocked receive with an exception. Parsed answers are posted to the main thread, which alone
 * changes _names and _ips and rebuilds the list. The two lists stay index-aligned, so a tapped row
 * maps to its address.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the servers that answer on the multicast group of WifiUpdateUserInfo. It sends one login
 * (command 1) carrying this device's address, then collects answers (2) and announcements (4).
 * A tap returns the server's address and this device's address to WifiClient.
 */
public class WifiActivity extends ListActivity {
	private Handler _handler = new Handler();
	/**
	 * Shared by the worker thread, which sends and receives, and onDestroy, which closes it.
	 */
	private MulticastSocket multicastSocket = null;
	private String localIP = null;
	private List<String> _names = new ArrayList<String>();
	private List<String> _ips = new ArrayList<String>();

	private Thread _discoveryWorker = new Thread() {
		public void run() {
			try {
				sendLogIn();
				// A datagram longer than 256 bytes is cut to fit, and the name length is clamped
				// later to what arrived.
				byte[] recvBuffer = new byte[256];
				// isClosed turns true after onDestroy; a receive already blocked ends instead with
				// the IOException caught below.
				while (!multicastSocket.isClosed()) {
					// A fresh packet each round, because receive shrinks a packet's length to the
					// datagram it got.
					DatagramPacket rdp = new DatagramPacket(recvBuffer, recvBuffer.length);
					multicastSocket.receive(rdp);
					// recvBuffer is reused, so addServer copies whatever it keeps before the next
					// receive.
					addServer(recvBuffer, rdp.getLength());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("选择服务器");
		// Read before the worker starts; it is null when there is no IPv4 address, and then no
		// login is sent.
		localIP = SocketMainService.GetMyNetConnectivity();
		try {
			multicastSocket = new MulticastSocket(FTConstant.PORT);
			multicastSocket.joinGroup(InetAddress.getByName(FTConstant.MULTICAST_IP));
			_discoveryWorker.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (multicastSocket != null) {
			multicastSocket.close();
		}
	}

	//登录: 包头, 命令1, 本机IP
	private void sendLogIn() throws IOException {
		// Without a local address there is nothing to send, but the worker still listens for
		// announcements.
		if (localIP == null) {
			return;
		}
		byte[] msg = new byte[FTConstant.IPOFFSET + 4];
		System.arraycopy(FTConstant.msgHead, 0, msg, 0, FTConstant.msgHead.length);
		msg[FTConstant.msgHead.length] = FTConstant.LOGINCMD;
		System.arraycopy(InetAddress.getByName(localIP).getAddress(), 0, msg, FTConstant.IPOFFSET, 4);
		multicastSocket.send(new DatagramPacket(msg, msg.length,
				InetAddress.getByName(FTConstant.MULTICAST_IP), FTConstant.PORT));
	}

	/**
	 * Packet: header, command, 4-byte IP, 15-byte id, 4-byte name length, name. Only server
	 * packets with an address already set are listed, each address once.
	 */
	private void addServer(byte[] buf, int len) throws IOException {
		int nameOffset = FTConstant.IPOFFSET + 4 + FTConstant.IMEI_STR_LENGTH + 4;
		// A packet shorter than the fixed fields is ignored before any of them is read.
		if (len < nameOffset) {
			return;
		}
		for (int i = 0; i < FTConstant.msgHead.length; i++) {
			if (buf[i] != FTConstant.msgHead[i]) {
				return;
			}
		}
		int cmd = buf[FTConstant.msgHead.length];
		if (cmd != FTConstant.ACKLOGINCMD && cmd != FTConstant.SERVERLOGINCMD) {
			return;
		}
		byte[] ipaddr = new byte[4];
		System.arraycopy(buf, FTConstant.IPOFFSET, ipaddr, 0, 4);
		InetAddress ip = InetAddress.getByAddress(ipaddr);
		if (ip.isAnyLocalAddress()) {
			return;
		}
		int nameLen = ByteAndInt.byteArray2Int(buf, nameOffset - 4);
		// Clamped to 0 through the bytes present, so the length field never reads past the packet.
		// For example, a length of 50 with 10 name bytes received takes 10.
		nameLen = Math.max(0, Math.min(nameLen, len - nameOffset));
		// Decoded with the platform's default charset.
		final String name = new String(buf, nameOffset, nameLen);
		final String ipStr = ip.getHostAddress();
		_handler.post(new Runnable() {
			public void run() {
				// Checked on the main thread, where _ips changes, so an answer and an announcement
				// from one server add a single row.
				if (_ips.contains(ipStr)) {
					return;
				}
				_ips.add(ipStr);
				_names.add(name + "\n" + ipStr);
				// A new adapter over the same _names list each time a server is added.
				setListAdapter(new ArrayAdapter<String>(WifiActivity.this,
						android.R.layout.simple_list_item_1, _names));
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		result.putExtra(FTConstant.IPADDRESS, _ips.get(position));
		// May be null when the device had no IPv4 address.
		result.putExtra(FTConstant.LOCAL_IPADDRESS, localIP);
		setResult(Activity.RESULT_OK, result);
		finish();
	}
}
