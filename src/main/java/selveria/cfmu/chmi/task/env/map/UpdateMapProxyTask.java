package selveria.cfmu.chmi.task.env.map;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.map.AMapAdapter;
import selveria.cfmu.chmi.map.AzMapAdapter;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.az.AerodromeSetState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.List;

/**
 * This task updates the objects contained inside a map adapter.<br>
 *  For AZ map adapters the implicit aerodromes are resolved first.<br>
 *  The map can then be plotted.<br>
 *  @param <R> an object header class parameterized the same way the edition controller is.
 *  @param <O> an object class parameterized the same way the edition controller is.
 *  @param <L> an object update class parameterized the same way the edition controller is.
 *  @param <S> an object state class parameterized the same way the edition controller is.
 *  @param <STUB> an controller stub class parameterized the same way the edition controller is.
 */
public class UpdateMapProxyTask<R extends EnvObjectHeader, O extends EnvObject,
		L extends EnvObjectUpdate, S extends EnvObjectState, STUB extends EnvObjectEditionControllerStub<R, O, L, S>>
		extends AbstractTask<STUB> {

	private AMapAdapter mapAdapter;
	private S objectState;
	/**
	 * This keeps the same context given to the superclass; it is used for the remote query and for
	 * plotting.
	 */
	private UsageContext context;
	private ChmiDataRelease dr;
	private boolean thenPlot;
	private MapApplicationControllerStub mapApp;
	private boolean isCreating;

	/**
	 * @param context @see {@link AbstractTask#AbstractTask(UsageContext, String)}
	 * @param mapAdapter the map adapter for which the map update has to be performed
	 * @param objectState objects list that must be updated on the given map adapter
	 * @param dr input data release
	 * @param mapApp the map application
	 * @param isCreating we are dealing with the creation of a new objects list in the map application
	 * @param thenPlot the map is to be plotted after the update
	 */
	public UpdateMapProxyTask(UsageContext context, AMapAdapter mapAdapter, S objectState, ChmiDataRelease dr,
			MapApplicationControllerStub mapApp, boolean isCreating, boolean thenPlot) {
		super(context, "Map Initialize Task");
		this.mapAdapter = mapAdapter;
		this.objectState = objectState;
		this.dr = dr;
		this.thenPlot = thenPlot;
		this.mapApp = mapApp;
		this.context = context;
		this.isCreating = isCreating;
	}

	/**
	 * For an AZ adapter, implicit aerodromes are resolved first. Then the proxy is updated, then
	 * the map is plotted, so the plot shows the updated objects.
	 */
	@Override
	protected void doExecute() throws ServiceException {
		try {
			if (mapAdapter instanceof AzMapAdapter) {
				List<AerodromeHeader> implicitResolved = new ArrayList<AerodromeHeader>();
				// The AZ branch casts the state to AerodromeSetState. Any other state type throws
				// ClassCastException.
				if (((AerodromeSetState) objectState).getImplicitAerodromes() != null) {
					for (String implicit	: ((AerodromeSetState) objectState).getImplicitAerodromes()) {
						AdQueryParameters tempParams = new AdQueryParameters();
						// Blank entries are skipped. Each other entry is used as an ICAO prefix,
						// e.g. "EB" queries "EB%".
						if (!implicit.equals("")) {
							tempParams.setIcaoIdPattern(implicit + "%");
							// The period runs 28 days from the release date: 28*24*60*60 =
							// 2,419,200 (int), times 1000l = 2,419,200,000 ms. That is past
							// Integer.MAX_VALUE, so the last factor must be long.
							tempParams.setReferencePeriod(PeriodHelper.createPeriod(dr.getMdr().getReleaseId().getReleaseDate().getTime(),
									dr.getMdr().getReleaseId().getReleaseDate().getTime() + (28 * 24 * 60 * 60 * 1000l)));
							for (AerodromeHeader ref : CuaServiceProvider.queryAd(context.toContextualString(),
									dr.getCuaDataRelease(), tempParams)) {
								implicitResolved.add(ref);
							}
						}
					}
				}
				((AzMapAdapter)mapAdapter).setImplicitAerodromes(implicitResolved);
			}
			if (mapAdapter.getMapObjectProxy() != null) {
				// only update when the map object proxy already exists
				mapAdapter.updateMapProxy(objectState);
			}
			if (thenPlot) {
				mapApp.plotPreview(context, mapAdapter, isCreating, dr);
			}
			setStatusFinishedSuccess(null);
		} catch (ExportException e) {
			LoggerAccess.getLogger().log(e);
			setStatusFinishedError(null);
		}
	}
}
