/*
 * Closes a crisis region by creating a set of environment objects inside a new minor data release
 * that is tied to an open major data release chosen by the user. The objects are an airspace over
 * the given airblocks and a flow restriction that routes through and crosses that airspace. When
 * the crisis flag is set, it also creates a reference location and a traffic volume, and appends
 * that traffic volume to the shared CRISIS traffic volume set. doExecute drives the whole flow:
 * guard, major release selection, minor release creation, closeCrisisRegion, commit, then handing
 * the created headers to the controller. Any exception undoes the CRISIS set step recorded in
 * updatingTvsCrisisHeader and then rolls back the minor release.
 */
package selveria.cfmu.chmi.task.env.process.crisisregion;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.AirspaceType;
import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.FlightPlanProcessing;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.chmi.controller.env.process.crisisregion.CrisisRegionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.query.vs.VsQueryTaskHelper;
import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.AltitudeRange;
import selveria.cfmu.cua.domain.ConstrainedWeeklyDayPeriod;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.DayOfWeek;
import selveria.cfmu.cua.domain.DualTimeOfDay;
import selveria.cfmu.cua.domain.DualTimeOfDayExt;
import selveria.cfmu.cua.domain.ExtSpecialDayPeriod;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.ExtendedDate;
import selveria.cfmu.cua.domain.ExtendedDatesPair;
import selveria.cfmu.cua.domain.ExtendedPeriod;
import selveria.cfmu.cua.domain.LogicalOperand;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.PeriodHelper;
import selveria.cfmu.cua.domain.SpecialDay;
import selveria.cfmu.cua.domain.TimeOfDay;
import selveria.cfmu.cua.domain.VLWeeklyDayTimeTable;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.ReferenceLocationCategory;
import selveria.cfmu.cua.domain.env.ReferenceLocationType;
import selveria.cfmu.cua.domain.env.RestrictionEnabledType;
import selveria.cfmu.cua.domain.env.RestrictionType;
import selveria.cfmu.cua.domain.env.RsaType;
import selveria.cfmu.cua.domain.env.as.Rsa;
import selveria.cfmu.cua.domain.env.as.RsaState;
import selveria.cfmu.cua.domain.env.as.SpaceBlock;
import selveria.cfmu.cua.domain.env.common.CapacityBody;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocationState;
import selveria.cfmu.cua.domain.env.rs.CrossingLocationElement;
import selveria.cfmu.cua.domain.env.rs.CrossingLocationElementAirspace;
import selveria.cfmu.cua.domain.env.rs.FlowRouting;
import selveria.cfmu.cua.domain.env.rs.HSRestriction;
import selveria.cfmu.cua.domain.env.rs.HSRestrictionState;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroup;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElement;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElementCrossing;
import selveria.cfmu.cua.domain.env.rs.RestrictionHSPTFlowCondition;
import selveria.cfmu.cua.domain.env.rs.RoutingElement;
import selveria.cfmu.cua.domain.env.rs.RoutingElementAirspace;
import selveria.cfmu.cua.domain.env.rs.RoutingSequence;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TrafficVolumeFlow;
import selveria.cfmu.cua.domain.env.tv.TrafficVolumeState;
import selveria.cfmu.cua.domain.env.update.EnvObjectRefArrayUpdate;
import selveria.cfmu.cua.domain.env.update.vs.TrafficVolumeSetStateUpdate;
import selveria.cfmu.cua.domain.env.update.vs.TrafficVolumeSetUpdate;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Task whose responsible controller is a CrisisRegionControllerStub. All inputs arrive through the
 * constructor and are kept in fields that the create helpers read.
 */
public class CloseCrisisRegionTask extends AbstractTask<CrisisRegionControllerStub> {

	/**
	 * Serves as the business id and the name of the shared traffic volume set, and also as the
	 * business id pattern when querying for that set.
	 */
	private static final String TRAFFIC_VOLUME_SET = "CRISIS";
	
	// The Chmi data release
	private ChmiDataRelease chmiDataRelease;
	// The crisis Reference
	private String crisisReference;
	// Airspace UID
	private String asUID;
	// RS UID
	private String rsUID;
	// Crisis Boolean
	private boolean crisis;
	// RL UID
	private String rlUID;
	// TV UID
	private String tvUID;
	// AirblockHeaders
	private EnvObjectHeader[] abHeaders;	
	// The CRISIS Traffic volume set header of the updated TVS
	private TrafficVolumeSetHeader updatingTvsCrisisHeader;
	
	/**
	 * asUID needs at least two characters, because createAS splits it after the second one.
	 * abHeaders is iterated directly, so a null array fails with a NullPointerException inside the
	 * try of doExecute.
	 */
	public CloseCrisisRegionTask(UsageContext context, ChmiDataRelease chmiDataRelease, String crisisReference, String asUID, String rsUID, boolean crisis, String rlUID, String tvUID, EnvObjectHeader[] abHeaders) {
		super(context, "Close Crisis Region");
		this.chmiDataRelease = chmiDataRelease;
		this.crisisReference = crisisReference;
		this.asUID = asUID;
		this.rsUID = rsUID;
		this.crisis = crisis;
		this.rlUID = rlUID;
		this.tvUID = tvUID;
		this.abHeaders = abHeaders;
	}

	@Override
	protected void doExecute() throws ServiceException {
		// Only one minor release may be pending at a time. The task ends as cancelled, not failed,
		// and nothing has been created yet.
		if (chmiDataRelease.getMinorDRId() != null) {
			displayError("Change Data Release", "A Minor Data Release is already present", "Please commit or rollback the Minor Data Release");
			setStatusCancelled(null);
			return;
		}

		// Finding an open Data Release. No need for filtering as we use OPEN status
		DMRSignature[] majorDrArray = CuaServiceProvider.retrieveDmrs(getContextualString(), "", "", DMRStatus.OPEN);

		// A null or empty result both mean there is no open major release to attach the minor
		// release to, so the task is cancelled.
		if (majorDrArray == null || majorDrArray.length == 0) {
			displayError("Change Data Release", "Cannot create Minor Data Release", "No Data Release found");
			setStatusCancelled(null);
			return;
		}

		// Let the user choose the Major Data Release
		DMRSignature selectedDMR = getResponsibleController().selectMajorDataRelease(getContext(), Arrays.asList(majorDrArray), true);

		// Abort if user cancelled DR selection
		if (selectedDMR == null) {
			// The user backed out of the major release choice before anything was created, so
			// there is nothing to roll back.
			setStatusCancelled(null);
			return;
		}

		// This runs before the try, so a failure here leaves doExecute as a ServiceException with
		// no rollback. Once miDR exists, every later failure rolls it back.
		DataRelease miDR = ProcessCuaServiceProvider.createMiDR(getContextualString(), chmiDataRelease.getCuaDataRelease().getKind(),
				chmiDataRelease.getCuaDataRelease(), selectedDMR.getData().getId());

		try {
			EnvObjectHeader[] entities = null;
			// Every object is valid from the release date of the current major release, converted
			// through its millisecond time, up to DateHelper.ETERNITY.
			entities = closeCrisisRegion(chmiDataRelease.getCuaDataRelease(), miDR, selectedDMR,
					DateHelper.createDateTime(chmiDataRelease.getMdr().getReleaseId().getReleaseDate().getTime()),
					DateHelper.ETERNITY, 
					this.abHeaders);
			
			// Validation errors from the commit become an exception through checkValidationReport,
			// which sends control to the rollback in the catch block.
			ValidationReport miDRReport = ProcessCuaServiceProvider.commitMiDR(getContextualString(), chmiDataRelease.getKind(), miDR);
			checkValidationReport(miDRReport);
			
			// The controller receives the created headers only after a successful commit.
			getResponsibleController().setCloseCrisisRegionEntities(entities);
			
			setStatusFinishedSuccess(null);
		} catch (Exception e) {
			// This field is set only after addObjectToDMR succeeds in updateTVS. Null therefore
			// means that step never happened and there is nothing to remove. The removal runs
			// before the minor release rollback.
			if (updatingTvsCrisisHeader != null) {
				CuaServiceProvider.removeObjectFromDMR(getContextualString(), miDR, updatingTvsCrisisHeader);
			}
			if (miDR != null) {
				ProcessCuaServiceProvider.rollbackMiDR(getContextualString(), chmiDataRelease.getKind(), miDR);
			}

			// For validation failures the message is the multi-line list of error codes built by
			// checkValidationReport.
			displayError("Close Crisis Region", "Could not close Crisis Region", e.getMessage());
			setStatusFinishedError("Could not close Crisis Region");
		}
	}
	
	@Override
	public boolean canBeForgotten() {
		return false;
	}

	 /**
	  * Looks up, in the given data release, the traffic volume sets for the period whose business
	  * id matches CRISIS. If there are several, the first one is used. If there are none, it
	  * creates one with a single state named CRISIS covering the period. It then queries again, so
	  * the uid returned is the one the service assigned.
	  */
	 private String getCrisisTrafficVolumeSetUid(String context, ChmiDataRelease chmiDataRelease, DataRelease miDR, DMRSignature selectedDMR, Period period) throws ServiceException {
	  VsQueryParameters params = new VsQueryParameters();
	  params.setReferencePeriod(period);
	  params.setBusinessIdPattern(TRAFFIC_VOLUME_SET);
	  TrafficVolumeSetHeader[] results = VsQueryTaskHelper.queryVs(context, chmiDataRelease, params);
	  if (results.length == 0) {
	   TrafficVolumeSetState crisisTvss = new TrafficVolumeSetState();
	   crisisTvss.setName(TRAFFIC_VOLUME_SET);
	   crisisTvss.setPeriod(period);
	   TrafficVolumeSet crisisTvs = new TrafficVolumeSet();
	   crisisTvs.setStates(new TrafficVolumeSetState[] { crisisTvss });
	   crisisTvs.setBid(TRAFFIC_VOLUME_SET);
	   // The report from this create is not checked. Success is judged only by whether the second
	   // query finds the set.
	   CuaServiceProvider.create(getContextualString(),
	     miDR,
	     selectedDMR.getData().getId(),
	     EnvObject.class.cast(crisisTvs));
	   
	   results = VsQueryTaskHelper.queryVs(context, chmiDataRelease, params);
	   if (results.length != 0) {
	    return results[0].getUid();
	   } else {
	    // IllegalStateException is unchecked, but the catch on Exception in doExecute still
	    // handles it and rolls back.
	    throw new IllegalStateException("Could not retrieve " + TRAFFIC_VOLUME_SET + " traffic volume set");
	   }
	  } else {
	   return results[0].getUid();
	  }
	 }
	 
	/**
	 * Creates the AS and RS and, for a crisis, also the Reference Location and TV, adding the TV
	 * to the CRISIS traffic volume set
	 * 
	 * @throws Exception
	 */
	private EnvObjectHeader[] closeCrisisRegion(DataRelease release, DataRelease miDR, DMRSignature selectedDMR,
			DateTime periodStart, DateTime periodEnd, EnvObjectHeader[] abHeaders) throws Exception {
	
		// The airspace is created first because the restriction's routing and crossing condition
		// both refer to asHeader.
		AirspaceHeader asHeader = createAS(release, miDR, selectedDMR, periodStart, periodEnd, abHeaders);
		RestrictionHeader rsHeader = createRS(release, miDR, selectedDMR, periodStart, periodEnd, asHeader);
		EnvObjectHeader[] result;
		// In the crisis case the traffic volume must exist before updateTVS appends the tvUID
		// header to the CRISIS set.
		if (crisis) {
			ReferenceLocationHeader rlHeader = createRL(release, miDR, selectedDMR, periodStart, periodEnd);
			TrafficVolumeHeader tvHeader = createTV(release, miDR, selectedDMR, periodStart, periodEnd);
			updateTVS(miDR, miDR, selectedDMR, periodStart, periodEnd);
			// Header order is fixed (airspace, restriction, then reference location and traffic
			// volume in the crisis case), and this array is what the controller receives.
			result = new EnvObjectHeader[] { asHeader, rsHeader, rlHeader, tvHeader };
		} else {
			result = new EnvObjectHeader[] { asHeader, rsHeader };
		}
		return result;
	}

	private AirspaceHeader createAS(DataRelease release, DataRelease miDR, DMRSignature selectedDMR,
			DateTime periodStart, DateTime periodEnd, EnvObjectHeader[] abHeaders) throws Exception {
		
		AirspaceHeader asHeader = null;
		
		// AS Object creation
		Rsa as = new Rsa();
		// Both bid and uid are asUID, and the header returned below repeats that value.
		as.setBid(asUID);
		as.setUid(asUID);
		// AirspaceState creation
		RsaState asState = new RsaState();
		asState.setPeriod(PeriodHelper.createPeriod(periodStart, periodEnd));
		asState.setName(crisisReference);
		asState.setRsaType(RsaType.D);
		asState.setSkipIn(0);
		asState.setSkipOut(15);
		// The uid is split after its second character. For example, "EBD123" gives location
		// indicator "EB" and airspace indicator "D123". An id shorter than two characters throws
		// StringIndexOutOfBoundsException.
		asState.setLocationIndicator(asUID.substring(0, 2));
		asState.setAirspaceIndicator(asUID.substring(2));
		asState.setAutoDSTChangeEnabled(false);
		asState.setFlexibleUse(true);
		asState.setFuaLevel1(true);
		asState.setFuaLevel2(true);
		asState.setFuaLevel3(false);
		asState.setFbz(false);
		asState.setDefaultForActivation(true);
		//Set all the spaceblocks associated to the AS
        List<SpaceBlock> asSpaceBlocks = new ArrayList<>();
        // Each airblock gets its own space block spanning altitude values 0 to 999. An empty
        // abHeaders array yields an airspace with no space blocks.
        for (EnvObjectHeader abHeader : abHeaders) {
        	SpaceBlock asSpaceBlock = new SpaceBlock();
            asSpaceBlock.setAirblock(abHeader);
            AltitudeRange asAltitudeRange = new AltitudeRange();
            Altitude asMinAltitude = new Altitude();
                asMinAltitude.setValue(0);
            Altitude asMaxAltitude = new Altitude();
                asMaxAltitude.setValue(999);
            asAltitudeRange.setMin(asMinAltitude);
            asAltitudeRange.setMax(asMaxAltitude);
            asSpaceBlock.setRange(asAltitudeRange);
            asSpaceBlocks.add(asSpaceBlock);
        }
		asState.setSpaceBlocks(asSpaceBlocks.toArray(new SpaceBlock[] {}));

		as.setStates( new RsaState[] {asState} );

		// Creating and checking the Airspace object
		ValidationReport asReport = CuaServiceProvider.create(getContextualString(), miDR, selectedDMR.getData().getId(), EnvObject.class.cast(as));
		// Any validation error aborts before a header is produced, so closeCrisisRegion never
		// builds a restriction on a failed airspace.
		checkValidationReport(asReport);
		asHeader = new AirspaceHeader();
		// The header is built locally from asUID rather than read back from the service. Later
		// references therefore use asUID as both cfmu id and uid.
		asHeader.setAirspaceType(AirspaceType.ERSA);
		asHeader.setCfmuId(asUID);
		asHeader.setUid(asUID);
		return asHeader;
	}
	
	private RestrictionHeader createRS(DataRelease release, DataRelease miDR, DMRSignature selectedDMR,
			DateTime periodStart, DateTime periodEnd, AirspaceHeader asHeader) throws Exception {
	
		RestrictionHeader rsHeader = null;
		
		// The restriction's bid and uid are both rsUID.
		HSRestriction rs = new HSRestriction();
			rs.setBid(rsUID);
			rs.setUid(rsUID);
			// RestrictionState creation
			HSRestrictionState rsState = new HSRestrictionState();
				rsState.setPeriod(PeriodHelper.createPeriod(periodStart, periodEnd));
				//Get the Operational Goal from Crisis Reference field
				rsState.setOperationalGoal(crisisReference);
				//Get the Textual Description from Crisis Reference field
				rsState.setTextualDescription(crisisReference);
				rsState.setExternallyAvailable(true);
				// The restriction is created disabled.
				rsState.setEnabled(RestrictionEnabledType.ENABLED_FALSE);
				rsState.setAutoDSTChangeEnabled(false);
				rsState.setDuringApplicability(true);
				// Time of Applicability
				rsState.setApplicabilities(new VLWeeklyDayTimeTable[] {});
				rsState.setAirborneOnly(false);
				// Path Routing configuration
				FlowRouting rsFlowRouting = new FlowRouting();
					// Routing has exactly one sequence with one element, the crisis airspace.
					RoutingSequence rsRoutingSequence = new RoutingSequence();
						RoutingElementAirspace rsRoutingElement = new RoutingElementAirspace();
							rsRoutingElement.setId(asHeader);
						rsRoutingSequence.setElements(new RoutingElement[] { rsRoutingElement });
					rsFlowRouting.setSequences(new RoutingSequence[] { rsRoutingSequence });
				rsState.setRouting(rsFlowRouting);
				rsState.setRestrictionType(RestrictionType.F);
				// The flow condition holds one crossing element on the same airspace, marked as
				// the reference location. Its operand is NA because there is no second element to
				// combine it with, and no exit destinations are given.
				RestrictionHSPTFlowCondition rsFlowCondition = new RestrictionHSPTFlowCondition();
					LocationConditionGroup rsLocationConditionGroup = new LocationConditionGroup();
						LocationConditionGroupElementCrossing rsLocationConditionGroupElement = new LocationConditionGroupElementCrossing();
							CrossingLocationElementAirspace rsCrossingLocationElement = new CrossingLocationElementAirspace();
							rsCrossingLocationElement.setId(asHeader);
						rsLocationConditionGroupElement.setCrossingLocation(new CrossingLocationElement[] { rsCrossingLocationElement });
						rsLocationConditionGroupElement.setReferenceLocation(true);
						rsLocationConditionGroupElement.setOperand(LogicalOperand.NA);
					rsLocationConditionGroup.setElements(new LocationConditionGroupElement[] { rsLocationConditionGroupElement });
				rsFlowCondition.setIncludedLocation(rsLocationConditionGroup);
				rsFlowCondition.setExitDestinations(new EnvObjectHeader[0]);
				rsState.setCondition(rsFlowCondition);
				// The event applicability runs from periodStart to periodEnd as concrete dates, on
				// every day of the week, with both start and end time of day at 00:00.
				ExtSpecialDayTimeTable rsExtSpecialDayTimeTable = new ExtSpecialDayTimeTable();
				rsExtSpecialDayTimeTable.setTimeFrame(new ExtendedPeriod());
				rsExtSpecialDayTimeTable.getTimeFrame().setExtendedDatesPair(new ExtendedDatesPair());
				rsExtSpecialDayTimeTable.getTimeFrame().getExtendedDatesPair().setWef(new ExtendedDate());
				rsExtSpecialDayTimeTable.getTimeFrame().getExtendedDatesPair().setTil(new ExtendedDate());
				rsExtSpecialDayTimeTable.getTimeFrame().getExtendedDatesPair().getWef().setConcrete(periodStart);
				rsExtSpecialDayTimeTable.getTimeFrame().getExtendedDatesPair().getTil().setConcrete(periodEnd);
				ExtSpecialDayPeriod rsExtSpecialDayPeriod = new ExtSpecialDayPeriod();
				rsExtSpecialDayPeriod.setDaysOfWeek(DayOfWeek.values());
				rsExtSpecialDayPeriod.setWefTimeOfDay(new DualTimeOfDayExt());
				rsExtSpecialDayPeriod.setTilTimeOfDay(new DualTimeOfDayExt());
				rsExtSpecialDayPeriod.getWefTimeOfDay().setSingle(new DualTimeOfDay());
				rsExtSpecialDayPeriod.getTilTimeOfDay().setSingle(new DualTimeOfDay());
				TimeOfDay rsTimeOfDay = new TimeOfDay();
				// Fixed as 0
				rsTimeOfDay.setHour(0);
				rsTimeOfDay.setMinute(0);
				rsExtSpecialDayPeriod.getWefTimeOfDay().getSingle().setStandard(rsTimeOfDay);
				// The same TimeOfDay instance is used for both the start and end time of day.
				rsExtSpecialDayPeriod.getTilTimeOfDay().getSingle().setStandard(rsTimeOfDay);
				rsExtSpecialDayPeriod.setSpecialDays(new SpecialDay[0]);
				rsExtSpecialDayTimeTable.setTimePattern(rsExtSpecialDayPeriod);
			rsState.setEventApplicabilities(new ExtSpecialDayTimeTable[] { rsExtSpecialDayTimeTable });
		rs.setStates( new HSRestrictionState[] {rsState} );
		
		// Creating and checking the Restriction object
		ValidationReport rsReport = CuaServiceProvider.create(getContextualString(), miDR, selectedDMR.getData().getId(), EnvObject.class.cast(rs));
		// A validation error here propagates to doExecute, which rolls back the airspace along
		// with the rest of the minor release.
		checkValidationReport(rsReport);
		
		// The header is built locally from rsUID with HS flight plan processing, matching the
		// HSRestriction type created above.
		rsHeader = new RestrictionHeader();
		rsHeader.setFlightPlanProcessing(FlightPlanProcessing.HS);
		rsHeader.setBusinessId(rsUID);
		rsHeader.setUid(rsUID);
		
		return rsHeader;
	}
	
	/**
	 * Builds a Period straight from the two dates. The reference location, traffic volume and
	 * CRISIS set use it, while the airspace and restriction use PeriodHelper.
	 */
	private static Period createPeriod(DateTime periodStart, DateTime periodEnd) {
		Period p = new Period();

		p.setStart(periodStart);
		p.setEnd(periodEnd);

		return p;
	}
	
	private static String getReferenceLocationId(String airspaceId) {
		// Joins the enum names with the id. For example, "EBD123" becomes "ASEBD123G".
		return ReferenceLocationType.AS.name() + airspaceId + ReferenceLocationCategory.G.name();
	}

	
	private ReferenceLocationHeader createRL(DataRelease release, DataRelease miDR, DMRSignature selectedDMR,
			DateTime periodStart, DateTime periodEnd) throws Exception {

		ReferenceLocationHeader rlHeader = null;
		
		// Create RefLoc pointing to AS
		ReferenceLocation rl = new ReferenceLocation();		
		rl.setBid(rlUID);
		// The uid is the current time in milliseconds as text, while the nested id header and the
		// bid use rlUID.
		rl.setUid(Long.toString(System.currentTimeMillis()));
		
		BasicEnvObjectHeader header = new BasicEnvObjectHeader();
		header.setUid(rlUID);
		header.setBusinessId(rlUID);
		// The location's id header points at an object of type AIRSPACE, and the location is typed
		// AS with category G.
		header.setType(EnvObjectType.AIRSPACE);
		rl.setId(header);
		rl.setRLType(ReferenceLocationType.AS);
		rl.setRLCategory(ReferenceLocationCategory.G);
		
		
		// RefLoc state creation
		ReferenceLocationState rls = new ReferenceLocationState();
		// There is a single state covering the whole crisis period.
		rls.setPeriod(createPeriod(periodStart, periodEnd));
		rl.setStates(new ReferenceLocationState[] { rls });

		
		// Creating and checking the ReferenceLocation object
		ValidationReport rlReport = CuaServiceProvider.create(getContextualString(), miDR,selectedDMR.getData().getId(), EnvObject.class.cast(rl));
		checkValidationReport(rlReport);
		
		rlHeader = new ReferenceLocationHeader();
		// The returned uid and business id are both derived from rlUID through
		// getReferenceLocationId, not taken from the millisecond uid set on rl.
		rlHeader.setUid(getReferenceLocationId(rlUID));
		rlHeader.setBusinessId(rlHeader.getUid());
		
		return rlHeader;
	}

	private TrafficVolumeHeader createTV(DataRelease release, DataRelease miDR, DMRSignature selectedDMR,
			DateTime periodStart, DateTime periodEnd) throws Exception {
		
		TrafficVolumeHeader tvHeader = null;
		
		// Create the TV
		TrafficVolume tv = new TrafficVolume();
		tv.setBid(tvUID);
		// As in createRL, the uid is the current time in milliseconds. The returned header uses
		// the bid for both uid and business id.
		tv.setUid(Long.toString(System.currentTimeMillis()));
		
		// Creating TV State
		TrafficVolumeState tvs = new TrafficVolumeState();
		// Pointing to the ReferenceLocation associated with Airspace
		ReferenceLocationHeader rlh = new ReferenceLocationHeader();
		// The id is derived from asUID, so the traffic volume points at the reference location
		// named after the crisis airspace.
		String referenceLocationId = getReferenceLocationId(asUID);
		rlh.setBusinessId(referenceLocationId);
		rlh.setUid(referenceLocationId);
		tvs.setReferenceLocation(rlh);
		
		
		tvs.setAutoDSTChangeEnabled(false);
		// The traffic volume starts with no activation periods, capacities or flows.
		tvs.setActivationPeriods(new ConstrainedWeeklyDayPeriod[] {});
		tvs.setCapacities(new CapacityBody[] {});
		tvs.setFlows(new TrafficVolumeFlow[] {});

		
		// Setting the times on the TV
		tvs.setPeriod(createPeriod(periodStart, periodEnd));
		tvs.setName(crisisReference);
		tv.setStates( new TrafficVolumeState[] {tvs});
		
		// Creating and checking the TrafficVolume object
		ValidationReport tvReport = CuaServiceProvider.create(getContextualString(), miDR,selectedDMR.getData().getId(), EnvObject.class.cast(tv));
		checkValidationReport(tvReport);

		tvHeader = new TrafficVolumeHeader();
		tvHeader.setBusinessId(tv.getBid());
		tvHeader.setUid(tv.getBid());
		tvHeader.setName(crisisReference);
		
		return tvHeader;
	}
	
	private void updateTVS( DataRelease release, DataRelease miDR, DMRSignature selectedDMR,
			DateTime periodStart, DateTime periodEnd) throws Exception {
		// The CRISIS set is looked up, or created, before it can be read and updated.
		String context = getContextualString();
		Period period = createPeriod(periodStart, periodEnd);
		
		// Find the CRISIS TVS for the period, creating it if it does not exist yet
		TrafficVolumeSetHeader tvsCrisisHeader = new TrafficVolumeSetHeader();
		// The query uses a ChmiDataRelease built from the current one and miDR's id, so a set just
		// created in the minor release can be found.
		String trafficVolumeSetUid = getCrisisTrafficVolumeSetUid(context,new ChmiDataRelease(chmiDataRelease, miDR.getId()),miDR,selectedDMR,period);
		tvsCrisisHeader.setBusinessId(TRAFFIC_VOLUME_SET);
		tvsCrisisHeader.setUid(trafficVolumeSetUid);
	
		//Retrieve the old trafficVolumes from CRISIS TVS        
		TrafficVolumeSet tvsCrisis = (TrafficVolumeSet) CuaServiceProvider.retrieve(context, release, tvsCrisisHeader);
		// Only the traffic volumes of the last state are kept. An empty states array, or a null
		// list, throws here and leads to rollback.
		EnvObjectHeader[] oldTrafficVolumes = tvsCrisis.getStates()[tvsCrisis.getStates().length - 1].getTrafficVolumes();
		//Get the old traffic volumes and add the new traffic volume 
		EnvObjectHeader[] newTrafficVolumes = new EnvObjectHeader[oldTrafficVolumes.length + 1];
		// Old entries are copied in order and the new one goes into the extra last slot. For
		// example, 3 old volumes give a 4-element array with tvUID at index 3.
		System.arraycopy(oldTrafficVolumes, 0, newTrafficVolumes, 0, oldTrafficVolumes.length);
		BasicEnvObjectHeader newTvHeader = new BasicEnvObjectHeader();
		newTvHeader.setBusinessId(tvUID);
		newTvHeader.setUid(tvUID);
		newTvHeader.setType(EnvObjectType.TRAFFIC_VOLUME);
		newTrafficVolumes[oldTrafficVolumes.length] = newTvHeader;
		   
		//Update the TVS
		TrafficVolumeSetUpdate tvsUpdate = new TrafficVolumeSetUpdate();
		// The update covers one state over the crisis period, and its array update carries the
		// full list. That is why the old entries were copied in first.
		tvsUpdate.setBid(TRAFFIC_VOLUME_SET);
		tvsUpdate.setUid(trafficVolumeSetUid);
		TrafficVolumeSetStateUpdate tvsStateUpdate = new TrafficVolumeSetStateUpdate();
		// TVS Period
		tvsStateUpdate.setPeriod(period);
		// Setting the TVS array field to update
		EnvObjectRefArrayUpdate trafficVolumeSetArrayUpdate = new EnvObjectRefArrayUpdate();
		trafficVolumeSetArrayUpdate.setValue(newTrafficVolumes);
		tvsStateUpdate.setTrafficVolumes(trafficVolumeSetArrayUpdate);
		tvsUpdate.setStates(new TrafficVolumeSetStateUpdate[] {tvsStateUpdate});
		   
		// Update the TVS
		// The first step is to add the TVS to the DMR
		BooleanStatus addToDMRStatus = CuaServiceProvider.addObjectToDMR(context,
				release,
				selectedDMR.getData().getId(),
				EnvObjectHeader.class.cast(tvsCrisisHeader));

		// The second step is to perform the update
		if (addToDMRStatus != null && addToDMRStatus.getStatus()) {
			// The header is recorded before the update runs, so a failed update still lets
			// doExecute remove the set it added.
			updatingTvsCrisisHeader = tvsCrisisHeader;
			ValidationReport tvsReport = CuaServiceProvider.update(context, miDR, EnvObject.class.cast(tvsUpdate));
			checkValidationReport(tvsReport);
		} else {
			// A null status and a false status both count as failure, and no update is attempted.
			throw new Exception("Updating of Traffic Volume Set failed for an unknown reason");
		}
	}
	
	/**
	 * Throws when the report is unusable or lists any error, and returns normally only when the
	 * error array is empty. The "Creation failed" wording is also used for the commit and the
	 * CRISIS set update.
	 */
	private static void checkValidationReport(ValidationReport result) throws Exception {
		// A null error array is treated as a failure, not as success.
		if (result.getErrors() == null) {
			throw new Exception("Creation failed for an unknown reason");
		}

		// No errors reported
		if (result.getErrors().length == 0) {
			return;
		}

		// Build the error message
		StringBuffer buffer = new StringBuffer();
		buffer.append("Creation failed due to the following validation error");
		// The wording changes with the count. Two errors give "Creation failed due to the
		// following validation errors:" followed by "code: message" lines, each ending in a
		// newline.
		buffer.append(result.getErrors().length > 1 ? "s:\n" : ":\n");
		for (ValidationReportItem valError : result.getErrors()) {
			buffer.append(valError.getErrorCode());
			buffer.append(": ");
			buffer.append(valError.getErrorMessage());
			buffer.append("\n");
		}

		throw new Exception(buffer.toString());
	}
}
