/*
 * Returns the name of the first account of type "com.google" known to AccountManager for the given
 * context. It returns an empty string if there is no such account or if any exception is thrown.
 */
package com.zenlenix.football.worldcup2014;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

    public class AccountEmailFetcher {
 
    	private String email;
    	Context context;
    	
    	public AccountEmailFetcher(Context cont)
    	{
    		this.context = cont;
    	}
    	
       public String fetchEmail() {
    	try{   
                  // The cached email is reset first, so a failed lookup never returns an earlier
                  // result.
                  email = "";
                  AccountManager accountManager = AccountManager.get(context);
                  Account account[] = accountManager.getAccountsByType("com.google");
                  Account accountInfo = null;
                  // With several Google accounts, only index 0 is used.
                  if (account.length > 0) {
                         accountInfo = account[0];
                         }
                  if (accountInfo != null) {
                         email = accountInfo.name;
                  } else {
                         email = "";
                  }
    	}
           catch(Exception e){
        	   email="";
           }
           return email;
       }
}
