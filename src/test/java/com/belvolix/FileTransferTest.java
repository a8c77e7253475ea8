/*
 * Sends a real file over a local TCP connection between the two transfer screens. JczzRcvFile
 * listens on port 7649, and JczzSendFile is started with the file's path; both show percent and
 * speed. The native library and mypublic.mypublicInit() must be in place first, as at app start.
 * The test waits for the listener through /proc/net/tcp, then pumps the main looper until the
 * success toast and the install dialog appear. It then checks the saved bytes, both screens' texts
 * and the install intent. The default uncaught-exception handler is swapped to collect failures on
 * background threads.
 */
package com.belvolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvolix.wifi.BTRunIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

	/** True once a socket listens on the port (LISTEN is state 0A in /proc/net/tcp). */
	public static boolean listening(int port) throws Exception {
		// /proc/net/tcp shows the local address as hex IP:port, then a remote address of
		// 00000000:0000 for a listener, then the state. For 7649 the needle is ":1DE1
		// 00000000:0000 0A". Listeners that exist only on IPv6 appear in /proc/net/tcp6 and are
		// not seen here.
		String needle = String.format(":%04X 00000000:0000 0A", port);
		return new String(Files.readAllBytes(Paths.get("/proc/net/tcp"))).contains(needle);
	}

	@Test
	public void sendAndReceive() throws Exception {
		// The screens' polling threads end on their own once the transfer is done: nothing uncaught.
		List<Throwable> uncaught = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		// What the login screen does when the app starts.
		System.loadLibrary("JczzJni");
		mypublic.mypublicInit();
		// The size is 307217 bytes, not a multiple of 1024. The fixed seed makes the content the
		// same on every run.
		byte[] data = new byte[300 * 1024 + 17];
		new Random(9).nextBytes(data);
		try (FileOutputStream out = new FileOutputStream("/sdcard/JczzGame5.apk")) {
			out.write(data);
		}

		JczzRcvFile rcv = Robolectric.buildActivity(JczzRcvFile.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		// The receiver must be listening before the sender starts, or the sender has nothing to
		// connect to. The wait lasts up to 10 s.
		while (!listening(7649) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue("receiver listens on 7649", listening(7649));

		Intent intent = new Intent().putExtra("SendFilename", "/sdcard/JczzGame5.apk");
		JczzSendFile send = Robolectric.buildActivity(JczzSendFile.class, intent).setup().get();

		File got = new File("/sdcard/JczzApk/JczzGame5.apk");
		end = System.currentTimeMillis() + 15000;
		// Waits up to 15 s. Each round sleeps 100 ms, then idles the main looper so posted
		// progress updates, the toast and the dialog can run.
		while (System.currentTimeMillis() < end
				&& !(ShadowToast.showedToast("发送成功!") && ShadowAlertDialog.getLatestAlertDialog() != null)) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("send screen reports success", ShadowToast.showedToast("发送成功!"));
		assertArrayEquals(data, Files.readAllBytes(got.toPath()));
		assertEquals("已下载：100%", ((TextView) rcv.findViewById(R.id.percent)).getText().toString());
		assertEquals("已下载：100%", ((TextView) send.findViewById(R.id.percent)).getText().toString());
		// Speed: bytes per elapsed millisecond, that is Kbytes/s.
		int ms = BTRunIO.SendFileGetUsedTime();
		assertTrue(ms >= 1 && ms < 15000);
		String speed = "网络速度：" + data.length / ms + " Kbytes/s";
		assertEquals(speed, ((TextView) rcv.findViewById(R.id.speed)).getText().toString());
		assertEquals(speed, ((TextView) send.findViewById(R.id.speed)).getText().toString());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The install question names the saved path under /sdcard/JczzApk.
		assertEquals("您要安装这个文件吗?\n" + got.getPath(), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(rcv).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(got.getPath(), install.getData().getPath());
		// The handler is put back before the last check, which requires that no thread threw an
		// uncaught throwable during the transfer.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals("[]", uncaught.toString());
	}
}
