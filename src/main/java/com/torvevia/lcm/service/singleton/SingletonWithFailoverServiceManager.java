package com.torvevia.lcm.service.singleton;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the single enlisted service manager that oversees the participating service implementation objects, i.e.
 * instances {@link SingletonWithFailoverServiceManagerImpl}.
 */
public class SingletonWithFailoverServiceManager 
{
	static final String LOG_METHOD_CALLED = "Method called";
	static final String LOG_METHOD_STARTS = "Method starts";
	static final String LOG_METHOD_EXITS = "Method exits";
	
	/**
	 * Lets runOnAllImpls apply one action to each live impl.
	 */
	private interface IPerImplRunnable
	{ 
		public void run( SingletonWithFailoverServiceManagerImpl impl ); 
	}
	
	/**
	 * With location "abc, #manage" and message "m", this gives
	 * "[SingletonWithFailoverServiceManager, abc, #manage] m".
	 */
	private static String constructFullLogMessageWithoutCUID( String location, String message )
	{
		return "[SingletonWithFailoverServiceManager, " + location + "] " + message;
	}
	
	static void logWithoutCUID( int debugLevel, String location, String message )
	{
		LCMLogger.log( debugLevel, constructFullLogMessageWithoutCUID( location, message ) );
	}
	
	/**
	 * Each runnable is executed against a particular service implementation instance.
	 */
	private static final IPerImplRunnable serverDisabledRunnable = new IPerImplRunnable() {
		public void run( SingletonWithFailoverServiceManagerImpl impl )
		{
			impl.onServerDisabled();
		}
	};
	
	private static final IPerImplRunnable serverEnabledRunnable = new IPerImplRunnable() {
		public void run( SingletonWithFailoverServiceManagerImpl impl )
		{
			impl.onServerEnabled();
		}
	};
	
	private static final SingletonWithFailoverServiceManager mgrSingleton = new SingletonWithFailoverServiceManager();
	
	/**
	 * Weak references, so registration alone does not keep an impl alive. Cleared entries are
	 * removed only while iterating in runOnAllImpls.
	 */
	private final Collection< WeakReference< SingletonWithFailoverServiceManagerImpl > > implRefs =
		new ArrayList< WeakReference< SingletonWithFailoverServiceManagerImpl > >();
	private final Object implRefsSync = new Object(); 
	
	private SingletonWithFailoverServiceManager()
	{
		// Default constructor
	}
	
	void onServerEnabled()
	{
		runOnAllImpls( serverEnabledRunnable );
	}
	
	void onServerDisabled()
	{
		runOnAllImpls( serverDisabledRunnable );
	}
	
	private void runOnAllImpls( IPerImplRunnable runnable )
	{
		// Callbacks run while holding the lock, so registerImpl waits until every impl has been
		// notified.
		synchronized( implRefsSync )
		{
			for( Iterator< WeakReference< SingletonWithFailoverServiceManagerImpl > >
				implIter = implRefs.iterator(); implIter.hasNext(); )
			{
				WeakReference< SingletonWithFailoverServiceManagerImpl > curImplRef = implIter.next();
				SingletonWithFailoverServiceManagerImpl curImpl = curImplRef.get();
				if( null == curImpl )
					// Impl has already been garbage collected.
					implIter.remove();
				else
				{
					runnable.run( curImpl );
				}
			}
		}
	}
	
	protected void registerImpl( SingletonWithFailoverServiceManagerImpl impl )
	{
		WeakReference< SingletonWithFailoverServiceManagerImpl > newImplRef =
			new WeakReference< SingletonWithFailoverServiceManagerImpl >( impl );
		synchronized( implRefsSync )
		{
			implRefs.add( newImplRef );
		}
	}
	
	static SingletonWithFailoverServiceManager getInstance()
	{
		return mgrSingleton;
	}
	
	/**
	 * Manages the singleton active-passive failover service.
	 * @param continueUponInitError Whether the service is made available anyway when initialization fails;
	 *        otherwise an LCMException is thrown.
	 */
	public static void manage( ISingletonWithFailoverService service, IInfoStore infoStore,
		boolean continueUponInitError ) throws LCMException
	{
		SingletonWithFailoverServiceManagerImpl impl = 
			new SingletonWithFailoverServiceManagerImpl( service, infoStore );
		if( !impl.initAndSetBeanId() )
		{
			if( continueUponInitError )
			{
				impl.log( 4, "manage",
					"Failed to initialize service bean properly.  It will run, "
					+ "but there is no guarantee that at most one bean in the cluster is available." );
				
				// Calls the service directly, so forced-unavailable mode does not apply here.
				service.setAvailable( true );
				return;
			}
			else
				throw new LCMException( "Unable to initialize the service bean" );
		}
		// Reached only after successful initialization. On the continue-on-error path the impl is
		// neither registered nor polled, so it gets no enable or disable notifications.
		mgrSingleton.registerImpl( impl );
		impl.spawnLoopThread();
	}
	
	/**
	 * Per-service implementation; nested so that it can only be managed through the outer class.
	 */
	private static class SingletonWithFailoverServiceManagerImpl
	{
		private static final String SI_ACTIVE_SERVER_PID = "SI_ACTIVE_SERVER_PID";
		private static final String SI_ACTIVE_SERVER_ID = "SI_ACTIVE_SERVER_ID";
		private static final String SI_ACTIVE_INSTANCE_ID = "SI_ACTIVE_INSTANCE_ID";
		private static final String SI_NEXT_INSTANCE_ID = "SI_NEXT_INSTANCE_ID";
		
		/**
		 * 10 s between checks while unavailable, 50 s while available.
		 */
		private static final int CHECK_INTERVAL_IN_MS_WHEN_UNAVAILABLE = 10000;
		private static final int CHECK_INTERVAL_IN_MS_WHEN_AVAILABLE = 50000;
		
		private static final int MAX_ERROR_COUNT = 10;
		/**
		 * Yields "SI_ACTIVE_INSTANCE_ID, SI_ACTIVE_SERVER_ID, SI_ACTIVE_SERVER_PID" as the select
		 * list for queryService.
		 */
		private static final String ACTIVE_BEAN_PROPS = SI_ACTIVE_INSTANCE_ID
			+ ", " + SI_ACTIVE_SERVER_ID
			+ ", " + SI_ACTIVE_SERVER_PID;
		
		/**
		 * -1 means the bean ID was never obtained. 0 in SI_ACTIVE_INSTANCE_ID means no bean is
		 * active, so a valid bean ID must be neither.
		 */
		private static final int UNINITIALIZED_BEAN_ID = -1;
		private static final int NO_ACTIVE_SERVICE = 0;
		
		private final ISingletonWithFailoverService service;
		private final String serviceCuid;
		private final IInfoStore infoStore;
		private final AtomicBoolean forceUnavailable = new AtomicBoolean( false );
		private int serverId = UNINITIALIZED_BEAN_ID;
		private int serverPid = UNINITIALIZED_BEAN_ID;
		private int beanId = UNINITIALIZED_BEAN_ID;
		
		public SingletonWithFailoverServiceManagerImpl( ISingletonWithFailoverService service, IInfoStore infoStore )
		{
			this.service = service;
			this.serviceCuid = service.getCUID();
			this.infoStore = infoStore;
		}
		
		private String constructFullLogMessage( String method, String message )
		{
			// The location becomes the service CUID followed by ", #" and the method name.
			return constructFullLogMessageWithoutCUID( serviceCuid + ", #" + method, message );
		}
		
		protected void log( int debugLevel, String method, String message, Throwable error )
		{
			LCMLogger.logException( debugLevel, constructFullLogMessage( method, message ), error );
		}
		
		protected void log( int debugLevel, String method, Throwable error )
		{
			LCMLogger.logException( debugLevel, constructFullLogMessage(  method, "" ), error );
		}
		
		protected void log( int debugLevel, String method, String message )
		{
			LCMLogger.logMessage( debugLevel, constructFullLogMessage( method, message ) );
		}
		
		/**
		 * This method sets up the service bean ID.
		 * @return True if initialization has succeeded.  False, if no unique bean ID could be obtained.
		 */
		public boolean initAndSetBeanId()
		{
			final String METHOD_NAME = "initAndSetBeanId";
			log( 0, METHOD_NAME, LOG_METHOD_STARTS );
			
			try
			{
				// Kept unavailable until a bean ID is obtained and a check has claimed the active
				// slot.
				setServiceAvailable( false );
				
				IInfoObject serviceObj;
				// Must match UNINITIALIZED_BEAN_ID, because the check after the loop uses that
				// value to tell whether an ID was obtained.
				beanId = -1;
				// Up to MAX_ERROR_COUNT (10) attempts. A commit error means another bean took the
				// same next ID, so it retries; any other SDK error stops at once and leaves beanId
				// at -1.
				for( int i = 0; i < MAX_ERROR_COUNT; i ++ )
				{
					try
					{
						serviceObj = queryService( "SI_ID, " + SI_NEXT_INSTANCE_ID );
						
						// The commit fails on concurrent modification, so only one caller can take a given
						// next instance ID; the others get a commit error and retry.
						int beanIdCandidate = serviceObj.properties().getInt( SI_NEXT_INSTANCE_ID );
						serviceObj.properties().setProperty( SI_NEXT_INSTANCE_ID, beanIdCandidate + 1 );
						serviceObj.setCommitLevel( 1 );
						serviceObj.save();
						
						beanId = beanIdCandidate;
						
						break;
					}
					catch( SDKException.CommitError c )
					{
						log( 4, METHOD_NAME, "Commit error while obtaining unique bean ID", c );
					}
					catch( SDKException e )
					{
						log( 4, METHOD_NAME, "SDK error while obtaining unique bean ID", e );
						break;
					}
				}
				if( UNINITIALIZED_BEAN_ID == beanId )
				{
					// There seems to be something wrong with the update...
					return false;
				}
				
				String myFriendlyName = getServerFriendlyName();
				
				log( 4, METHOD_NAME, "Service with bean ID " + beanId + " is hosted by server with friendly name: " + myFriendlyName );
				
				// 0 doubles as "no server". If the query fails or finds no match, the bean is
				// recorded with server ID and PID 0.
				serverId = NO_ACTIVE_SERVICE;
				serverPid = NO_ACTIVE_SERVICE;
				try
				{
					// Only the first matching server is used.
					IInfoObjects servers = infoStore.query( "select SI_ID, SI_PID, SI_FRIENDLY_NAME from CI_SYSTEMOBJECTS"
						+ " where SI_KIND = 'Server' and SI_SERVER_KIND = 'pjs' and SI_FRIENDLY_NAME = " + CMSLocal.quoteQueryComparisonValue( myFriendlyName ) );
					if( !servers.isEmpty() )
					{
						IServer curServer = ( IServer )servers.get( 0 );
						serverId = curServer.getID();
						serverPid = curServer.getPID();
					}
				}
				catch( SDKException e )
				{
					// Server ID and PID stay 0; initialization still counts as successful.
					log( 4, METHOD_NAME, "Error occurred while querying for server with friendly name: " + myFriendlyName, e );
				}
				
				return true;
			}
			finally
			{
				log( 0, METHOD_NAME, LOG_METHOD_EXITS );
			}
		}
		
		private synchronized boolean setServiceAvailable( boolean isAvailable )
		{
			if( forceUnavailable.get() )
			{
				log( 0, "setServiceAvailable", "Service is in forced unavailable mode, while caller attempts to set availability to: " + isAvailable );
				
				service.setAvailable( false );
				
				// Succeeds only if the caller asked for unavailability.
				return ( ( false == isAvailable ) );
			}
			else
			{
				log( 0, "setServiceAvailable", "Attempting to set service availability to: " + isAvailable );
				// Return true, since we really (re-)set the availability status.
				service.setAvailable( isAvailable );
				
				return true;
			}
		}
		
		private static String getServerFriendlyName()
		{
			// If the launch arguments contain -name more than once, the last value is used.
			String friendlyName = null;
			// Returns null if "-name" never appears, which then becomes the friendly name used in
			// the server query.
			String[] args = System.getProperty( "pid.args" ).split( "\\s" );
			for( int i = 0; i < args.length; i ++ )
			{
				if( args[ i ].equals("-name") )
					friendlyName = args[ i + 1 ]; 
			}
			
			return friendlyName;
		}
		
		public void spawnLoopThread()
		{
			log( 0, "spawnLoopThread", LOG_METHOD_CALLED );
			
			Thread backgroundCheckThread = new Thread() {
				
				public void run()
				{
					// Polls until interrupted or too many errors have occurred.
					try
					{
						int errorCount = 0;
						// errorCount is reset after each error-free pass, so the thread ends after
						// ten Throwables in a row. An interrupt ends it at once.
						while( errorCount < MAX_ERROR_COUNT )
						{
							log( 0, "spawnLoopThread", "Spawned thread loops" );
							
							try
							{
								// While available, it only sleeps 50 s without checking. While
								// unavailable, it checks, then sleeps 10 s.
								if( service.isAvailable() )
								{
									Thread.sleep( CHECK_INTERVAL_IN_MS_WHEN_AVAILABLE  );
								}
								else
								{
									checkAndSetAvailable();
									Thread.sleep( CHECK_INTERVAL_IN_MS_WHEN_UNAVAILABLE );
								}
								errorCount = 0;
							}
							catch( InterruptedException e )
							{
								LCMLogger.traceInterrupt( e );
								break;
							}
							catch( Throwable t )
							{
								errorCount ++;
								log( 4, "spawnLoopThread", t );
								t.printStackTrace();
							}
						}
					}
					finally
					{
						log( 0, "spawnLoopThread", "Spawned thread exits" );
					}
				}
			};
			// The service CUID in the name tells apart the threads of different services.
			backgroundCheckThread.setName( "SingletonWithFailoverServiceManagerImpl spawned" +
				" thread for service " + serviceCuid );
			// Daemon, so that the thread does not keep the process alive on shutdown.
			backgroundCheckThread.setDaemon( true );
			backgroundCheckThread.start();
		}
		
		/**
		 * Synchronized on the same monitor as setServiceAvailable, so the background thread and
		 * onServerEnabled never interleave their claims.
		 */
		private synchronized void checkAndSetAvailable() throws SDKException
		{
			log( 0, "checkAndSetAvailable", LOG_METHOD_STARTS );
			try
			{
				try
				{
					IService thisServiceObj = validateCurrentActiveBeanOrReset();
					int validatedActiveBeanId = getActiveBeanId( thisServiceObj );
					log( 0, "checkAndSetAvailable", "Active bean ID after server validation: " + validatedActiveBeanId );
					
					if( NO_ACTIVE_SERVICE == validatedActiveBeanId || beanId == validatedActiveBeanId )
					{
						// Several beans may race here; the active ID is queried again after the commit
						// to find out which bean actually won.
						log( 0, "checkAndSetAvailable", "Attempting to set active bean to: "+beanId );
						
						try
						{
							// All three values go in one save, so a later validation always sees
							// the server ID and PID that belong to the recorded bean.
							thisServiceObj.properties().setProperty( SI_ACTIVE_INSTANCE_ID, beanId );
							thisServiceObj.properties().setProperty( SI_ACTIVE_SERVER_ID, serverId );
							thisServiceObj.properties().setProperty( SI_ACTIVE_SERVER_PID, serverPid );
							thisServiceObj.setCommitLevel( 1 );
							thisServiceObj.save();
						}
						catch( SDKException.CommitError c )
						{
							log( 1, "checkAndSetAvailable", "Commit error occurred when attempting to set active bean properties.  This is expected if there is concurrent commit on the service", c );
						}
						// Runs whether or not the commit succeeded. If another bean won, this one
						// stays unavailable and retries on the next 10 s check.
						IService requeriedServiceObj = queryService( ACTIVE_BEAN_PROPS );
						if( getActiveBeanId( requeriedServiceObj ) == beanId )
						{
							// This bean won the race.
							if( setServiceAvailable( true ) )
								log( 1, "checkAndSetAvailable", "My bean has been successfully set active.  My bean ID: " + beanId );
							else
								// The server is in forced unavailable mode, see onServerDisabled and onServerEnabled.
								log( 1, "checkAndSetAvailable", "Unable to set my bean as active, "
									+ "probably because the server is disabled.  My bean ID: " + beanId );
						}
					}
				}
				catch( SDKException e )
				{
					throw e;
				}
				log( 0, "checkAndSetAvailable", "My bean ID: " + beanId + ", availability: " + service.isAvailable() );
			}
			finally
			{
				log( 0, "checkAndSetAvailable", LOG_METHOD_EXITS );
			}
		}
		
		/**
		 * Queries the service object and resets the active bean if its server is gone, disabled or restarted.
		 * @return The current service object with the active bean properties.
		 */
		private IService validateCurrentActiveBeanOrReset() throws SDKException
		{
			log( 0, "validateCurrentActiveBeanOrReset", LOG_METHOD_STARTS );
			try
			{
				IService serviceObj = queryService( ACTIVE_BEAN_PROPS );
				int availableBeanId = getActiveBeanId( serviceObj );
				if( NO_ACTIVE_SERVICE == availableBeanId )
				{
					return serviceObj;
				}
				else if( availableBeanId == beanId
					&& service.isAvailable() )
				{
					// This bean is already the active one.
					return serviceObj;
				}
				else
				{
					int activeServerId = serviceObj.properties().getInt( SI_ACTIVE_SERVER_ID );
					int activeServerPid = serviceObj.properties().getInt( SI_ACTIVE_SERVER_PID );
					IInfoObjects servers = infoStore.query( "select SI_SERVER_IS_ALIVE, SI_DISABLED, SI_PID from CI_SYSTEMOBJECTS where SI_ID = " + activeServerId );
					log( 0, "validateCurrentActiveBeanOrReset", "Number of servers with ID=" + activeServerId + ": " + servers.size() );
					IServer activeServer = null;
					if( !servers.isEmpty() )
					{
						activeServer = ( IServer )servers.get( 0 );
					}
					
					// A PID that differs from the recorded one means the server was restarted, so
					// the recorded bean no longer exists even though the server ID is alive.
					if( null == activeServer
						|| !activeServer.isAlive()
						|| activeServer.isDisabled()
						|| activeServer.getPID() !=activeServerPid )
					{
						try
						{
							log( 1, "validateCurrentActiveBeanOrReset", "Attempting to reset the active bean" );
							// The server hosting the active bean is no longer serving.
							serviceObj.properties().setProperty( SI_ACTIVE_INSTANCE_ID, NO_ACTIVE_SERVICE );
							serviceObj.setCommitLevel( 1 );
							serviceObj.save();
						}
						catch( SDKException.CommitError c )
						{
							log( 1, "validateCurrentActiveBeanOrReset", "Commit error occurred when attempting to set active bean properties.  This is expected if there is concurrent commit on the service", c );
						}
						// Re-query to pick up the committed state.
						serviceObj = queryService( ACTIVE_BEAN_PROPS );
					}
					// Otherwise, the availability logic is left to the actively running service to decide.
					
					return serviceObj;
				}
			}
			finally
			{
				log( 0, "validateCurrentActiveBeanOrReset", LOG_METHOD_EXITS );
			}
		}
		
		public void onServerEnabled()
		{
			// compareAndSet makes repeated enable calls no-ops. Only a real change out of
			// forced-unavailable mode triggers a check.
			if( forceUnavailable.compareAndSet( true, false ) )
			{
				// The server has just been enabled again.
				try
				{
					checkAndSetAvailable();
				}
				catch( Throwable t )
				{
					log( 4, "onServerEnabled", t );
				}
			}
		}
		
		public void onServerDisabled()
		{
			// The flag is set first, so the next call forces false, and any later attempt to set
			// true fails until the server is enabled again.
			forceUnavailable.set( true );
			
			setServiceAvailable( false );
			
		}
		
		private IService queryService( String props ) throws SDKException
		{
			IInfoObjects services = infoStore.query( "select " + props
				+ " from CI_SYSTEMOBJECTS"
				+ " where SI_KIND = '" + "Service" + "' and SI_CUID = '" + serviceCuid + "'" );
			return ( IService )services.get( 0 );
		}
		
		private static int getActiveBeanId( IService serviceObj )
		{
			return serviceObj.properties().getInt( SI_ACTIVE_INSTANCE_ID );
		}
	}
}
