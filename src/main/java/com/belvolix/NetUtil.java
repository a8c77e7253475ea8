/*
 * Sends and receives UDP datagrams on multicast group 239.9.9.6. testserver listens on port 6500
 * and answers each datagram whose text differs from its own address by sending that address.
 * ontestclient starts receive_thread on a new thread, which logs every datagram, then runs
 * testclient, which sends its address every ten seconds. findServerIpAddress_old sends the fixed
 * sendData payload to port 5111 instead. Every IOException is caught and ends the method silently.
 */
package com.belvolix;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class NetUtil {
    private static final String GROUP_IP = "239.9.9.6";
    private static final int MULTICAST_PORT = 5111;
    private static final String TAG = "Net.Utils";
/**
 * Static copy of ontestclient's address read by its receiver thread, so a later call overwrites it
 * for any thread not yet started.
 */
static  String iphread ;
    /**
     * Four-byte payload used only by findServerIpAddress_old, filled once by the static block.
     */
    private  static byte[] sendData = new byte[4];
   
    static{
    	
        sendData[3] = (byte) 0xee;
        sendData[2] = (byte) 0x78;
        sendData[1] = (byte) 0xf1;
        sendData[0] = (byte) 0xfb;
    }
    static void testserver(String myip) {
	 try {
		 String received ;
		 MulticastSocket socket = new MulticastSocket(6500);
		 InetAddress address = InetAddress.getByName(GROUP_IP);
		 socket.joinGroup(address);
		
		 byte[] buf = new byte[256];
	
		 DatagramPacket packet = new DatagramPacket(buf, buf.length);
		 while(true){
	    	socket.receive(packet);
	        // Decodes only getLength bytes from the offset, so buffer bytes past the current
	        // datagram are ignored.
	        received = new String(packet.getData(), packet.getOffset(), packet.getLength());
	        System.out.println("======testserver Received data : " + received);
	        // The group echoes the server's own sends back to it, so matching text is skipped; any
	        // other text, such as a client's address, gets a reply of myip.
	        if(! myip.equals(received)){	
	       byte []b = myip.getBytes();
	   	   DatagramPacket dgram = new DatagramPacket(b,b.length,InetAddress.getByName(GROUP_IP),6500);
	       socket.send(dgram);
	       Log.d("jjx test","send...");
	       System.err.println("Sending " + b.length + " bytes to " + dgram.getAddress() + ":"+ dgram.getPort() );
	        }
	        
		 }
	     
		
		
	 }catch(IOException ioe){
		 
	 }
       
         
    }
    static void receive_thread(String myip){
    	String received;
    	try {
    	 MulticastSocket socket = new MulticastSocket(6500);
		 InetAddress address = InetAddress.getByName(GROUP_IP);
		 socket.joinGroup(address);
		
		 byte[] buf = new byte[256];
	
		 DatagramPacket dgram = new DatagramPacket(buf, buf.length);
		 // Loops until an IOException, which the catch discards, so the thread just ends.
		 while(true){
	    socket.receive(dgram);
	    received = new String(dgram.getData(), dgram.getOffset(), dgram.getLength());
	    System.out.println("======receive_thread Received data : " + received);
    }
		 
	 }catch(IOException ioe){
		 
	 }
    }
   
    static void testclient(String myip){
    	 int count = 0;
    	try {
			 MulticastSocket socket = new MulticastSocket(6500);
			 InetAddress address = InetAddress.getByName(GROUP_IP);
			 socket.joinGroup(address);
	
    		
   	       // The packet is built once and resent unchanged each round.
   	       byte []b = myip.getBytes();
   	      DatagramPacket  dgram = new DatagramPacket(b,b.length,InetAddress.getByName(GROUP_IP),6500);
   	
   	       while(true){
   	      
   	      
   	        socket.send(dgram);
   	       
   	       Log.d("jjx test","send...");
   	       System.err.println("Sending " + b.length + " bytes to " + dgram.getAddress() + ":"+ dgram.getPort() );
   	   	             	
   	       // Pre-increment means the break comes after send number 10001, so 10001 datagrams go
   	       // out with a 10 s pause between them.
   	       if(++count > 10000)
   	         break;
   		          	try {
   		          		// An interrupt only prints its trace; the loop keeps sending.
   		          		Thread.sleep(10000);
   					} catch (InterruptedException e) {
   					
   						e.printStackTrace();
   					}
   	       }
		 }catch(IOException ioe){
			 
		 }
	                
    }
    public static void ontestserver(String myip) throws IOException {
     
        // testserver catches its own IOException, so none reaches this caller.
        testserver(myip);
    }
    public static void ontestclient(String myip) throws IOException {
    	    iphread = myip;
  
 
        // MulticastSocket enables address reuse, so this receiver and testclient can both bind
        // port 6500.
        new Thread(){
        	public void run(){
        		
        		Log.d("jjx","In ontestclient thread");
        		receive_thread(iphread);
 
           }
        }.start();
     
    
        // Blocks the calling thread for roughly 10001 × 10 s; the receiver thread started above
        // keeps running after this returns.
        testclient(myip);
    }

    public static String findServerIpAddress_old() throws IOException {
       

        int count = 0;
        String serverIp = null;
        Log.d(TAG, "findServerIpAddress 000");
        MulticastSocket multicastSocket = new MulticastSocket(MULTICAST_PORT);
        Log.d(TAG, "findServerIpAddress 111");
        // A timeout of 0 means no timeout, though this method never calls receive.
        multicastSocket.setSoTimeout(0);
        Log.d(TAG, "findServerIpAddress 222");

        // Join the Multicast group.
        InetAddress group = InetAddress.getByName(GROUP_IP);
        Log.d(TAG, "findServerIpAddress 333"+group);
        multicastSocket.joinGroup(group);
        Log.d(TAG, "findServerIpAddress 444");
        // Create a Datagram packet
        DatagramPacket multicastPacket = new DatagramPacket(sendData, sendData.length, group, MULTICAST_PORT);
        Log.d(TAG, "findServerIpAddress 555");

        while(true)
        {
        	
        	       // Send the packet
        	        multicastSocket.send(multicastPacket);
        	        	
        	        	
        	        	Log.d(TAG, ">>>send packet ok");
        	        	
        	        	// Same count as testclient: 10001 sends, ten seconds apart.
        	        	if(++count > 10000)
        	        		break;
        		        	try {
        						Thread.sleep(10000);
        					} catch (InterruptedException e) {
        					}
        	        
        }
		// Nothing in the method assigns serverIp, so the caller gets null.
		return serverIp;

    }

  
}
