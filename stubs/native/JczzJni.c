/*
 * Stand-in for libJczzJni, the app's native engine library, which can't be had.
 *
 * It is not the emulator: the engine natives keep what Java hands them and run empty frames of
 * about 16 ms. The links for two-player games and the file transfer are real TCP sockets on the
 * ip and port that Java gives. The points ledger is a billing stand-in that answers unpaid: it
 * only keeps the total that the ad platform reported, grants nothing and allows no paid play.
 *
 * Wire formats (every number is unsigned and big-endian, i.e. network byte order):
 *   Link package (BTRunIO links, port chosen by Java):
 *     u32 length, then length bytes. A Wi-Fi client's first package is the command line that
 *     PutCmdJni gave (the game to open); the server reads it with GetWiFiAPackage.
 *   Key package (a linked game, PutCliOrSerJni 1 or 2): u32 key mask (Jczz.GetAndiodKey), sent
 *     whenever this side's mask differs from the last one sent. Wi-Fi (PutWifiOrBTJni 1): as one
 *     link package. Bluetooth (2): the 4 bytes alone, put in BTSendBufJni's array and sent by
 *     Jczz.TBSendMsg(4).
 *   File transfer (one file per connection; the sender closes the connection at its end):
 *     u32 name length N (1..255), N bytes of the file's base name (UTF-8, no '/'),
 *     u32 file size S (below 2^31), then S bytes of content.
 *     The receiver stores it as /sdcard/JczzApk/<name>.
 *
 * ServerStart*, ClientStart* and SendFile*StartDirect block until connected (servers accept one
 * peer); GetWiFiAPackage and PutWifiRcvBufJni block until a package comes or the link closes.
 * A server start ends the wait of an earlier start of the same function still open (it returns -1).
 * The direct clients (ClientStartDirect, SendFileClientStartDirect) are given this phone's own
 * address and dial the owner of its network: that address with its last byte set to 1 (a hotspot
 * or a Wi-Fi Direct group owner has .1).
 * A process keeps one server end and one client end of a link, and a Jczz reads on the end its
 * PutCliOrSerJni names (2 server, else client), so both ends may also live in one process.
 * Transfer figures (SendFileGet*) are bytes and milliseconds (at least 1 once a byte has moved;
 * the clock stops when the last byte is done). When one process both receives
 * and sends (as under a test), the receiver's figures are the ones reported, as it ends last.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <netinet/tcp.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define RCV_DIR "/sdcard/JczzApk"
#define FRAME_MS 16
#define KEYS 32

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* ---- helpers ---- */

static long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static void sleep_ms(long ms)
{
	struct timespec ts = { ms / 1000, (ms % 1000) * 1000000L };
	while (nanosleep(&ts, &ts) < 0 && errno == EINTR)
		;
}

static int read_full(int fd, void *buf, size_t n)
{
	char *p = buf;
	while (n > 0) {
		ssize_t r = recv(fd, p, n, 0);
		if (r < 0 && errno == EINTR)
			continue;
		if (r <= 0)
			return -1;
		p += r;
		n -= (size_t)r;
	}
	return 0;
}

static int write_full(int fd, const void *buf, size_t n)
{
	const char *p = buf;
	while (n > 0) {
		ssize_t r = send(fd, p, n, MSG_NOSIGNAL);
		if (r < 0 && errno == EINTR)
			continue;
		if (r <= 0)
			return -1;
		p += r;
		n -= (size_t)r;
	}
	return 0;
}

static void put_u32(unsigned char *b, uint32_t v)
{
	b[0] = v >> 24; b[1] = v >> 16; b[2] = v >> 8; b[3] = v;
}

static uint32_t get_u32(const unsigned char *b)
{
	return (uint32_t)b[0] << 24 | (uint32_t)b[1] << 16 | (uint32_t)b[2] << 8 | b[3];
}

/* Copies a Java string into malloc'd memory; NULL for a null string. */
static char *jstr(JNIEnv *env, jstring s)
{
	const char *c;
	char *r;
	if (s == NULL)
		return NULL;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return NULL;
	r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/* The listening socket of each kind of server start while it waits, else -1. */
enum { WAIT_LINK, WAIT_LINK_DIRECT, WAIT_FILE };
static int waits[3] = { -1, -1, -1 };

/* Reads an int of the shared state. */
static int get_int(const int *p)
{
	int v;
	pthread_mutex_lock(&mu);
	v = *p;
	pthread_mutex_unlock(&mu);
	return v;
}

/* Ends the wait of an earlier start of the same kind and lets its port go. */
static void end_wait(int *listener)
{
	int i;
	pthread_mutex_lock(&mu);
	if (*listener >= 0)
		shutdown(*listener, SHUT_RDWR);
	pthread_mutex_unlock(&mu);
	for (i = 0; i < 1000 && get_int(listener) >= 0; i++)
		sleep_ms(1);
}

/*
 * Opens a TCP connection. As server (listener given): ends the wait of the same kind, listens on
 * ip:port (every address when ip is NULL), accepts one peer and closes the listener. As client
 * (listener NULL): connects to ip:port. Returns the connected socket or -1.
 */
static int tcp_open(const char *ip, int port, int *listener)
{
	struct addrinfo hints, *res, *ai;
	char ps[16];
	int fd = -1, one = 1, server = listener != NULL;

	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_INET;
	hints.ai_socktype = SOCK_STREAM;
	hints.ai_flags = server ? AI_PASSIVE : 0;
	snprintf(ps, sizeof ps, "%d", port);
	if (port <= 0 || port > 65535 || (!server && ip == NULL) || getaddrinfo(ip, ps, &hints, &res) != 0)
		return -1;
	if (server)
		end_wait(listener);
	for (ai = res; ai != NULL && fd < 0; ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0)
			continue;
		if (server) {
			setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
			if (bind(fd, ai->ai_addr, ai->ai_addrlen) == 0 && listen(fd, 1) == 0) {
				int c;
				pthread_mutex_lock(&mu);
				*listener = fd;
				pthread_mutex_unlock(&mu);
				while ((c = accept(fd, NULL, NULL)) < 0 && errno == EINTR)
					;
				close(fd);
				pthread_mutex_lock(&mu);
				if (*listener == fd)
					*listener = -1;
				pthread_mutex_unlock(&mu);
				fd = c;
				break;
			}
		} else if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) {
			break;
		}
		close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	if (fd >= 0)
		setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
	return fd;
}

/* Replaces a kept global reference (arrays and objects that Java hands in). */
static void keep_ref(JNIEnv *env, jobject *slot, jobject obj)
{
	pthread_mutex_lock(&mu);
	if (*slot != NULL)
		(*env)->DeleteGlobalRef(env, *slot);
	*slot = obj != NULL ? (*env)->NewGlobalRef(env, obj) : NULL;
	pthread_mutex_unlock(&mu);
}

/* ---- the link for two-player games ---- */

/*
 * A process holds at most one server end (ServerStart*) and one client end (ClientStart*), so a
 * server and a client can also talk inside one process. A link is closed only when its last user
 * lets go, so a blocked reader never sees a reused fd.
 */
enum { SERVER_END, CLIENT_END };

struct link {
	int fd;
	int users;
};

static struct link *links[2];
static int link_role;             /* BTSetFlagJni: 3 client, 4 server */
static jobject bt_in, bt_out;     /* BTInitJni's buffers */

static void link_unref_locked(struct link *l)
{
	if (--l->users == 0) {
		close(l->fd);
		free(l);
	}
}

static void link_drop_locked(int end)
{
	struct link *l = links[end];
	if (l != NULL) {
		links[end] = NULL;
		shutdown(l->fd, SHUT_RDWR);
		link_unref_locked(l);
	}
}

static int link_set(int end, int fd)
{
	struct link *l;
	if (fd < 0)
		return -1;
	l = malloc(sizeof *l);
	if (l == NULL) {
		close(fd);
		return -1;
	}
	l->fd = fd;
	l->users = 1;
	pthread_mutex_lock(&mu);
	link_drop_locked(end);
	links[end] = l;
	pthread_mutex_unlock(&mu);
	return 0;
}

static struct link *link_get(int end)
{
	struct link *l;
	pthread_mutex_lock(&mu);
	l = links[end];
	if (l != NULL)
		l->users++;
	pthread_mutex_unlock(&mu);
	return l;
}

/* Lets go of a link; a failed link is also closed. */
static void link_put(int end, struct link *l, int failed)
{
	pthread_mutex_lock(&mu);
	if (failed && links[end] == l) {
		links[end] = NULL;
		shutdown(l->fd, SHUT_RDWR);
		l->users--;     /* the caller still holds a reference */
	}
	link_unref_locked(l);
	pthread_mutex_unlock(&mu);
}

static int link_send(struct link *l, const void *data, uint32_t len)
{
	unsigned char h[4];
	put_u32(h, len);
	return write_full(l->fd, h, 4) == 0 && write_full(l->fd, data, len) == 0 ? 0 : -1;
}

/*
 * Reads one package into the array kept in *dst, at most that array's length; the rest of the
 * package is read and dropped. Returns the bytes stored, or -1 when the link fails or closes.
 */
static int link_recv(JNIEnv *env, struct link *l, jobject *dst)
{
	unsigned char h[4], *buf;
	uint32_t len, keep, left;
	char junk[512];
	jsize cap;

	if (read_full(l->fd, h, 4) < 0)
		return -1;
	len = get_u32(h);
	pthread_mutex_lock(&mu);
	cap = *dst != NULL ? (*env)->GetArrayLength(env, *dst) : 0;
	pthread_mutex_unlock(&mu);
	keep = len < (uint32_t)cap ? len : (uint32_t)cap;
	buf = malloc(keep + 1);
	if (buf == NULL || read_full(l->fd, buf, keep) < 0) {
		free(buf);
		return -1;
	}
	for (left = len - keep; left > 0; left -= left < sizeof junk ? left : sizeof junk)
		if (read_full(l->fd, junk, left < sizeof junk ? left : sizeof junk) < 0) {
			free(buf);
			return -1;
		}
	pthread_mutex_lock(&mu);
	if (*dst != NULL && keep <= (uint32_t)(*env)->GetArrayLength(env, *dst))
		(*env)->SetByteArrayRegion(env, *dst, 0, (jsize)keep, (jbyte *)buf);
	pthread_mutex_unlock(&mu);
	free(buf);
	return (int)keep;
}

/* ---- the engine ---- */

static char *eng_cmd, *eng_game_file;
static int eng_sw, eng_sh, eng_cli_or_ser, eng_wifi_or_bt, eng_tb_len;
static int eng_exited, eng_paused, eng_frames, eng_fps, eng_sent_keys;
static long eng_win_start;
static int eng_keys[KEYS];
static jobject eng_api, eng_sound_buf, eng_send_buf, eng_rcv_buf;

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_ApiJni(JNIEnv *env, jobject thiz)
{
	keep_ref(env, &eng_api, thiz);
	return 0;
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_SoundBufJni(JNIEnv *env, jobject thiz, jbyteArray buf)
{
	keep_ref(env, &eng_sound_buf, buf);
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_BTSendBufJni(JNIEnv *env, jobject thiz, jbyteArray buf)
{
	keep_ref(env, &eng_send_buf, buf);
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_BTRcvBufJni(JNIEnv *env, jobject thiz, jbyteArray buf)
{
	keep_ref(env, &eng_rcv_buf, buf);
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_PutCliOrSerJni(JNIEnv *env, jobject thiz, jint flag)
{
	pthread_mutex_lock(&mu);
	eng_cli_or_ser = flag;
	pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_PutWifiOrBTJni(JNIEnv *env, jobject thiz, jint flag)
{
	pthread_mutex_lock(&mu);
	eng_wifi_or_bt = flag;
	pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_PutCmdJni(JNIEnv *env, jobject thiz, jstring cmd, jint sw, jint sh)
{
	char *c = jstr(env, cmd);
	pthread_mutex_lock(&mu);
	free(eng_cmd);
	eng_cmd = c;
	eng_sw = sw;
	eng_sh = sh;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_PutStaticGameFileNameJni(JNIEnv *env, jobject thiz, jstring name)
{
	char *c = jstr(env, name);
	pthread_mutex_lock(&mu);
	free(eng_game_file);
	eng_game_file = c;
	pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_GSSetKeyCodeJni(JNIEnv *env, jobject thiz, jint index, jint keycode)
{
	if (index < 0 || index >= KEYS)
		return -1;
	pthread_mutex_lock(&mu);
	eng_keys[index] = keycode;
	pthread_mutex_unlock(&mu);
	return 0;
}

/* Starts the engine; a Wi-Fi client first tells the server its command line. */
JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_initJni(JNIEnv *env, jobject thiz)
{
	char *cmd = NULL;
	int client;
	struct link *l;

	pthread_mutex_lock(&mu);
	eng_exited = 0;
	eng_paused = 0;
	eng_frames = 0;
	eng_fps = 0;
	eng_sent_keys = 0;
	eng_win_start = now_ms();
	client = eng_cli_or_ser == 1 && eng_wifi_or_bt == 1;
	if (client && eng_cmd != NULL)
		cmd = strdup(eng_cmd);
	pthread_mutex_unlock(&mu);
	if (cmd != NULL && (l = link_get(CLIENT_END)) != NULL)
		link_put(CLIENT_END, l, link_send(l, cmd, (uint32_t)strlen(cmd)) < 0);
	free(cmd);
	return 0;
}

/* A linked game tells the other phone this side's key mask when it has changed (Key package). */
static void send_keys(JNIEnv *env, jobject thiz)
{
	jclass cls;
	jmethodID get;
	unsigned char b[4];
	int mask, role, via, end, failed;
	struct link *l;

	pthread_mutex_lock(&mu);
	role = eng_cli_or_ser;
	via = eng_wifi_or_bt;
	pthread_mutex_unlock(&mu);
	if ((role != 1 && role != 2) || (via != 1 && via != 2))
		return;
	cls = (*env)->GetObjectClass(env, thiz);
	if ((get = (*env)->GetMethodID(env, cls, "GetAndiodKey", "()I")) == NULL)
		return;
	mask = (*env)->CallIntMethod(env, thiz, get);
	if ((*env)->ExceptionCheck(env) || mask == eng_sent_keys)
		return;
	put_u32(b, (uint32_t)mask);
	if (via == 1) {
		end = role == 2 ? SERVER_END : CLIENT_END;
		if ((l = link_get(end)) == NULL)
			return;
		failed = link_send(l, b, 4) < 0;
		link_put(end, l, failed);
		if (failed)
			return;
	} else {
		jmethodID snd = (*env)->GetMethodID(env, cls, "TBSendMsg", "(I)V");
		pthread_mutex_lock(&mu);
		if (eng_send_buf != NULL && (*env)->GetArrayLength(env, eng_send_buf) >= 4)
			(*env)->SetByteArrayRegion(env, eng_send_buf, 0, 4, (jbyte *)b);
		pthread_mutex_unlock(&mu);
		if (snd == NULL)
			return;
		(*env)->CallVoidMethod(env, thiz, snd, 4);
		if ((*env)->ExceptionCheck(env))
			return;
	}
	eng_sent_keys = mask;
}

/* One frame: about 16 ms, with this side's keys sent in a linked game; 0 once exitJni has run. */
JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_runJni(JNIEnv *env, jobject thiz)
{
	long t;
	int ret = 1;

	sleep_ms(FRAME_MS);
	send_keys(env, thiz);
	t = now_ms();
	pthread_mutex_lock(&mu);
	if (eng_exited) {
		ret = 0;
	} else if (!eng_paused) {
		eng_frames++;
		if (t - eng_win_start >= 1000) {
			eng_fps = eng_frames;
			eng_frames = 0;
			eng_win_start = t;
		}
	}
	pthread_mutex_unlock(&mu);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_exitJni(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&mu);
	eng_exited = 1;
	pthread_mutex_unlock(&mu);
	return 0;
}

static jint set_paused(int paused)
{
	pthread_mutex_lock(&mu);
	eng_paused = paused;
	eng_frames = 0;
	eng_win_start = now_ms();
	if (paused)
		eng_fps = 0;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_PauseJni(JNIEnv *env, jobject thiz) { return set_paused(1); }
JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_ResumeJni(JNIEnv *env, jobject thiz) { return set_paused(0); }

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_GetFpsJni(JNIEnv *env, jobject thiz) { return get_int(&eng_fps); }

JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_GetErrJni(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_FlashCreateWindowJni(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_com_belvolix_Jczz_SoundProcJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT jint JNICALL Java_com_belvolix_Jczz_GetSoundDataJni(JNIEnv *env, jobject thiz) { return 0; }

JNIEXPORT jboolean JNICALL Java_com_belvolix_Jczz_ioKeyEventJni(JNIEnv *env, jobject thiz, jint event, jint keycode)
{
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_ioTouchEvent(JNIEnv *env, jobject thiz, jint event, jint x, jint y)
{
}

/* Waits for one package on this side's link (2 server) and reads it into BTRcvBufJni's buffer. */
JNIEXPORT void JNICALL Java_com_belvolix_Jczz_PutWifiRcvBufJni(JNIEnv *env, jobject thiz)
{
	int end;
	struct link *l;

	pthread_mutex_lock(&mu);
	end = eng_cli_or_ser == 2 ? SERVER_END : CLIENT_END;
	pthread_mutex_unlock(&mu);
	l = link_get(end);
	if (l == NULL) {
		sleep_ms(10);
		return;
	}
	link_put(end, l, link_recv(env, l, &eng_rcv_buf) < 0);
}

JNIEXPORT void JNICALL Java_com_belvolix_Jczz_PutTBRcvBufJni(JNIEnv *env, jobject thiz, jint len)
{
	pthread_mutex_lock(&mu);
	eng_tb_len = len;
	pthread_mutex_unlock(&mu);
}

/* ---- engine services: nothing to hold in the stand-in ---- */

JNIEXPORT jint JNICALL Java_com_belvolix_JczzFont_FontInitJni(JNIEnv *env, jobject thiz) { return 16; }
JNIEXPORT jint JNICALL Java_com_belvolix_JczzFont_FontUninitJni(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_com_belvolix_JczzImage_ImageInitJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_com_belvolix_JczzImage_ImageUninitJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_com_belvolix_JczzInput_InputInitJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_com_belvolix_JczzInput_InputUninitJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_com_belvolix_JczzInput_InputDoneJni(JNIEnv *env, jobject thiz, jstring text) { }
JNIEXPORT void JNICALL Java_com_belvolix_JczzInput_InputCancelJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT jint JNICALL Java_com_belvolix_JczzMedia_MediaInitJni(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_belvolix_JczzMedia_MediaUninitJni(JNIEnv *env, jobject thiz) { return 0; }

JNIEXPORT void JNICALL Java_com_belvolix_JczzMedia_SoundPlayCallBackJni(JNIEnv *env, jobject thiz, jint hd)
{
}

JNIEXPORT void JNICALL Java_com_belvolix_JczzPhone_PhoneInitJni(JNIEnv *env, jobject thiz) { }
JNIEXPORT void JNICALL Java_com_belvolix_JczzPhone_PhoneUninitJni(JNIEnv *env, jobject thiz) { }

/* ---- BTRunIO: links ---- */

/* The owner of the network that ip is on: ip with its last byte set to 1 (into buf). */
static const char *owner_of(const char *ip, char *buf)
{
	struct in_addr a;
	if (ip == NULL || inet_pton(AF_INET, ip, &a) != 1)
		return ip;
	((unsigned char *)&a)[3] = 1;
	return inet_ntop(AF_INET, &a, buf, INET_ADDRSTRLEN);
}

/* dial_owner: a direct client, which dials the owner of the given address's network. */
static jint start_link(JNIEnv *env, jstring ip, jint port, int *listener, int dial_owner)
{
	char *c = jstr(env, ip), buf[INET_ADDRSTRLEN];
	const char *to = dial_owner ? owner_of(c, buf) : c;
	int ret = to != NULL ? link_set(listener != NULL ? SERVER_END : CLIENT_END, tcp_open(to, port, listener)) : -1;
	free(c);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_ServerStart(JNIEnv *env, jclass cls, jint port)
{
	return link_set(SERVER_END, tcp_open(NULL, port, &waits[WAIT_LINK]));
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_ServerStartDirect(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	return start_link(env, ip, port, &waits[WAIT_LINK_DIRECT], 0);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_ClientStart(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	return start_link(env, ip, port, NULL, 0);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_ClientStartDirect(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	return start_link(env, ip, port, NULL, 1);
}

JNIEXPORT void JNICALL Java_com_belvolix_wifi_BTRunIO_BTSetFlagJni(JNIEnv *env, jclass cls, jint flag)
{
	pthread_mutex_lock(&mu);
	link_role = flag;
	pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_com_belvolix_wifi_BTRunIO_BTInitJni(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out)
{
	keep_ref(env, &bt_in, in);
	keep_ref(env, &bt_out, out);
}

JNIEXPORT void JNICALL Java_com_belvolix_wifi_BTRunIO_CloseNativeSocket(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&mu);
	link_drop_locked(SERVER_END);
	link_drop_locked(CLIENT_END);
	pthread_mutex_unlock(&mu);
}

/* Blocks until one package arrives; returns its byte count as stored, or -1. */
JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_GetWiFiAPackage(JNIEnv *env, jclass cls)
{
	struct link *l = link_get(SERVER_END);
	int n;
	if (l == NULL)
		return -1;
	n = link_recv(env, l, &bt_in);
	link_put(SERVER_END, l, n < 0);
	return n;
}

/* ---- BTRunIO: file transfer ---- */

static struct {
	int total, done, began, ended;
	long start, end;
} xf;
static int rcv_busy;      /* a receiver is set up and not yet done: its figures are reported */
static int snd_reports;   /* the sender reports its figures (no receiver in this process) */
static int snd_fd = -1, rcv_fd = -1;
static char rcv_path[PATH_MAX];

static void xf_begin_locked(int total)
{
	xf.total = total;
	xf.done = 0;
	xf.began = 1;
	xf.ended = 0;
	xf.start = now_ms();
}

/* Stops the transfer's clock, once. */
static void xf_stop_locked(void)
{
	if (xf.began && !xf.ended) {
		xf.ended = 1;
		xf.end = now_ms();
	}
}

static void xf_add(int n, int report)
{
	pthread_mutex_lock(&mu);
	if (report) {
		xf.done += n;
		if (xf.done >= xf.total)
			xf_stop_locked();
	}
	pthread_mutex_unlock(&mu);
}

static void xf_end(int report)
{
	pthread_mutex_lock(&mu);
	if (report)
		xf_stop_locked();
	pthread_mutex_unlock(&mu);
}

/* Takes the socket that a start call left, so each transfer uses it once. */
static int take_fd(int *slot)
{
	int fd;
	pthread_mutex_lock(&mu);
	fd = *slot;
	*slot = -1;
	pthread_mutex_unlock(&mu);
	return fd;
}

static void give_fd(int *slot, int fd)
{
	pthread_mutex_lock(&mu);
	if (*slot >= 0)
		close(*slot);
	*slot = fd;
	pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_SendFileServerStartDirect(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	char *c = jstr(env, ip);
	int fd;

	end_wait(&waits[WAIT_FILE]);   /* before rcv_busy is set, as the ended wait clears it */
	pthread_mutex_lock(&mu);
	rcv_busy = 1;
	memset(&xf, 0, sizeof xf);
	pthread_mutex_unlock(&mu);
	fd = c != NULL ? tcp_open(c, port, &waits[WAIT_FILE]) : -1;
	free(c);
	if (fd < 0) {
		pthread_mutex_lock(&mu);
		rcv_busy = 0;
		pthread_mutex_unlock(&mu);
		return -1;
	}
	give_fd(&rcv_fd, fd);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_RcvAFile(JNIEnv *env, jclass cls)
{
	int fd = take_fd(&rcv_fd), out = -1, ret = -1;
	unsigned char h[4];
	char name[256], path[PATH_MAX], buf[16384];
	uint32_t nlen, size, left;

	if (fd < 0 || read_full(fd, h, 4) < 0 || (nlen = get_u32(h)) == 0 || nlen >= sizeof name
	    || read_full(fd, name, nlen) < 0 || read_full(fd, h, 4) < 0)
		goto done;
	name[nlen] = '\0';
	size = get_u32(h);
	if (size > INT_MAX || memchr(name, '/', nlen) || memchr(name, '\0', nlen)
	    || strcmp(name, ".") == 0 || strcmp(name, "..") == 0)
		goto done;
	if (mkdir(RCV_DIR, 0777) < 0 && errno != EEXIST)
		goto done;
	snprintf(path, sizeof path, "%s/%s", RCV_DIR, name);
	out = open(path, O_WRONLY | O_CREAT | O_TRUNC, 0666);
	if (out < 0)
		goto done;
	pthread_mutex_lock(&mu);
	xf_begin_locked((int)size);
	snprintf(rcv_path, sizeof rcv_path, "%s", path);
	pthread_mutex_unlock(&mu);
	for (left = size; left > 0; ) {
		ssize_t n = recv(fd, buf, left < sizeof buf ? left : sizeof buf, 0);
		ssize_t w = 0, k;
		if (n < 0 && errno == EINTR)
			continue;
		if (n <= 0)
			goto done;
		while (w < n) {
			if ((k = write(out, buf + w, (size_t)(n - w))) < 0) {
				if (errno == EINTR)
					continue;
				goto done;
			}
			w += k;
		}
		left -= (uint32_t)n;
		xf_add((int)n, 1);
	}
	ret = 0;
done:
	xf_end(1);
	pthread_mutex_lock(&mu);
	rcv_busy = 0;
	pthread_mutex_unlock(&mu);
	if (out >= 0 && close(out) < 0)
		ret = -1;
	if (fd >= 0)
		close(fd);
	return ret;
}

JNIEXPORT jstring JNICALL Java_com_belvolix_wifi_BTRunIO_RcvAFilestringFromJNI(JNIEnv *env, jclass cls)
{
	char path[PATH_MAX];
	pthread_mutex_lock(&mu);
	snprintf(path, sizeof path, "%s", rcv_path);
	pthread_mutex_unlock(&mu);
	return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_SendFileClientStartDirect(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	char *c = jstr(env, ip), buf[INET_ADDRSTRLEN];
	int fd;

	pthread_mutex_lock(&mu);
	snd_reports = !rcv_busy;
	if (snd_reports)
		memset(&xf, 0, sizeof xf);
	pthread_mutex_unlock(&mu);
	fd = tcp_open(owner_of(c, buf), port, NULL);
	free(c);
	if (fd < 0)
		return -1;
	give_fd(&snd_fd, fd);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_SendAFile(JNIEnv *env, jclass cls, jstring file)
{
	int fd = take_fd(&snd_fd), in = -1, ret = -1, report;
	char *path = jstr(env, file), *base, buf[16384];
	unsigned char h[4];
	struct stat st;
	size_t nlen;
	ssize_t n;
	off_t left;

	pthread_mutex_lock(&mu);
	report = snd_reports;
	pthread_mutex_unlock(&mu);
	if (fd < 0 || path == NULL || (in = open(path, O_RDONLY)) < 0 || fstat(in, &st) < 0
	    || !S_ISREG(st.st_mode) || st.st_size > INT_MAX)
		goto done;
	base = strrchr(path, '/');
	base = base != NULL ? base + 1 : path;
	nlen = strlen(base);
	if (nlen == 0 || nlen > 255)
		goto done;
	put_u32(h, (uint32_t)nlen);
	if (write_full(fd, h, 4) < 0 || write_full(fd, base, nlen) < 0)
		goto done;
	put_u32(h, (uint32_t)st.st_size);
	if (write_full(fd, h, 4) < 0)
		goto done;
	pthread_mutex_lock(&mu);
	if (report)
		xf_begin_locked((int)st.st_size);
	pthread_mutex_unlock(&mu);
	for (left = st.st_size; left > 0; left -= n) {   /* exactly the size that the header gave */
		n = read(in, buf, left < (off_t)sizeof buf ? (size_t)left : sizeof buf);
		if (n < 0 && errno == EINTR) {
			n = 0;
			continue;
		}
		if (n <= 0 || write_full(fd, buf, (size_t)n) < 0)
			goto done;
		xf_add((int)n, report);
	}
	ret = 0;
done:
	xf_end(report);
	if (in >= 0)
		close(in);
	if (fd >= 0)
		close(fd);
	free(path);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_SendFileGetTotal(JNIEnv *env, jclass cls)
{
	return get_int(&xf.total);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_SendFileGetSendRcvSize(JNIEnv *env, jclass cls)
{
	return get_int(&xf.done);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_SendFileGetUsedTime(JNIEnv *env, jclass cls)
{
	long v = 0;
	pthread_mutex_lock(&mu);
	if (xf.began)
		v = (xf.ended ? xf.end : now_ms()) - xf.start;
	if (v < 1 && xf.done > 0)
		v = 1;
	pthread_mutex_unlock(&mu);
	return (jint)v;
}

/* ---- BTRunIO: time ---- */

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_GetSyncTime(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_TestTimeSync(JNIEnv *env, jclass cls)
{
	return (jint)time(NULL);
}

/* ---- BTRunIO: points ledger, a billing stand-in that answers unpaid ---- */

static int ledger_total;   /* the points total that the ad platform reported */

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargesetServerToatalSumJifen(JNIEnv *env, jclass cls, jint total, jint valid)
{
	if (valid != 1)
		return -1;
	pthread_mutex_lock(&mu);
	ledger_total = total;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargeGetShowJifen(JNIEnv *env, jclass cls)
{
	return get_int(&ledger_total);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargeGetCurrentJifen(JNIEnv *env, jclass cls)
{
	return get_int(&ledger_total);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_GetServerTotalJifen(JNIEnv *env, jclass cls)
{
	return get_int(&ledger_total);
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_GetResumeTotalJifen(JNIEnv *env, jclass cls)
{
	return 0;
}

/* Grants nothing. */
JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargeIncAwardTotalSumJifen(JNIEnv *env, jclass cls, jint n)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargeIncResumeTotalSumJifen(JNIEnv *env, jclass cls, jint n)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargeIncUserDianjiJifen(JNIEnv *env, jclass cls, jint n)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargePutIMEI(JNIEnv *env, jclass cls, jstring s)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargePutMarketname(JNIEnv *env, jclass cls, jstring s)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargePutFilename(JNIEnv *env, jclass cls, jstring s)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargePutPLAYFREESUM(JNIEnv *env, jclass cls, jint n)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_chargePutResumePer(JNIEnv *env, jclass cls, jint n)
{
	return 0;
}

/* No paid play. */
JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_ChargeIfGameContinue(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_belvolix_wifi_BTRunIO_ExitIfResum(JNIEnv *env, jclass cls) { return 0; }
