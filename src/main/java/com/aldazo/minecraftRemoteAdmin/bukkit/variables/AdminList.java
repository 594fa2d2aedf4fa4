/*
 * Stores admins as a name plus a SHA-256 hash of their password, and checks a supplied name and
 * hash against them. Passwords given as strings are UTF-8 encoded and hashed here. Verification
 * compares raw digest bytes, so a client must send the same SHA-256 digest.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import com.aldazo.minecraftRemoteAdmin.connection.Admin;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AdminList{

	private ArrayList<Admin> adminList = new ArrayList<>();

	private MessageDigest md;
	
	public AdminList() {
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<Admin> getList() {
		return new ArrayList<Admin>(adminList);
	}
	
	public void add(String name, String password) {
		try {
			// digest() resets md after hashing, so the single shared instance can be reused for
			// every add.
			byte[] pw = md.digest(password.getBytes("UTF-8"));
			
			add(new Admin(name, pw));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void add(Admin a) {
		adminList.add(a);
	}
	
	public boolean verifyAdmin(Admin a) {
		return verifyAdmin(a.name, a.password);
	}
	
	/**
	 * Linear scan that returns true on the first entry whose name and password bytes both match.
	 * Arrays.equals compares contents, not references, and duplicate entries do no harm.
	 */
	public boolean verifyAdmin(String name, byte[] password) {
		for (Admin a : adminList) {
			if (a.name.equals(name) && Arrays.equals(a.password, password)) {
				return true;
			}
		}
		return false;
	}
}
