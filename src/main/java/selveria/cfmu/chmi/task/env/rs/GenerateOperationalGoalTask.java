package selveria.cfmu.chmi.task.env.rs;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.AirspaceType;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.query.rs.RsEditionControllerStub;
import selveria.cfmu.chmi.format.AltitudeFormat;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.util.EnvUtilities;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.cua.domain.AltitudeRange;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.AuaType;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AirspaceState;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;
import selveria.cfmu.cua.domain.env.as.AuaState;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestrictionState;
import selveria.cfmu.cua.domain.env.rs.CrossingBorderAirspaceId;
import selveria.cfmu.cua.domain.env.rs.DctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.FraDctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.HSPTRestrictionState;
import selveria.cfmu.cua.domain.env.rs.HSRestrictionState;
import selveria.cfmu.cua.domain.env.rs.PTRestrictionState;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowCondition;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossing;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossingBorder;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionTerminalArriving;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionTerminalDeparting;
import selveria.cfmu.cua.domain.env.rs.SsrRestrictionState;
import selveria.cfmu.cua.domain.env.rs.TpAircraftTypeRestrictionState;

/**
 * This task will generate the operational goal Id for the current selected state.
 */
public class GenerateOperationalGoalTask extends AbstractTask<RsEditionControllerStub> {

  /** The Tp string for operational goal. */
  public static final String TP_OPGOAL = "AIRCRAFT TYPE/CLASSIFICATION RESTRICTION ON SID/STAR/IAP FOR ";
  /** The Af string for operational goal. */
  public static final String AF_OPGOAL = "AERODROME FLIGHT RULE RESTRICTION ON ";
  /** The Sc string for operational goal. */
  public static final String SC_OPGOAL = "SSR CODE RESTRICTION";
  /** The state for which we are generating the Operational Goal. */
  private AbstractRestrictionState state;

  /**
   * Instantiates a new Generate Operational Goal task.
   *
   * @param context   the context
   * @param stateinst the state for which we are generating the Operational Goal
   */
  public GenerateOperationalGoalTask(UsageContext context, final AbstractRestrictionState stateinst) {
    // The stored state is what doExecute uses; generateOperationalGoal takes its own argument and
    // never reads this field.
    super(context, "Generate Operational Goal Task");
    this.state = stateinst;
  }

  // /////////////////////////////////////////////////
  // MODIFIER
  // /////////////////////////////////////////////////

  /**
   * Updates the operational goal in the responsible controller.
   *
   * @throws ServiceException the service exception
   * @see selveria.cfmu.chmi.task.AbstractTask#doExecute()
   */
  protected void doExecute() throws ServiceException {
    // The goal is built and pushed in one step, so a state that yields no text sets the
    // controller's goal to an empty string.
    getResponsibleController().updateOperationalGoal(generateOperationalGoal(state));
  }

  /**
   * @return the boolean
   * @see selveria.cfmu.chmi.task.AbstractTask#canBeForgotten()
   */
  public boolean canBeForgotten() {
    return true;
  }

  /**
   * Generate operational goal string.
   *
   * @param state the state for which the operational goal is to be generated
   * @return the operational goal
   * @throws selveria.cfmu.chmi.task.ServiceException
   *          the service exception
   */
  public String generateOperationalGoal(final AbstractRestrictionState state) throws ServiceException {
    String opGoal = "";
    // Subtypes not listed here, including HS and PT, give an empty string. Only the bare abstract
    // discriminator is treated as an error and throws.
    switch (AbstractRestrictionState.discriminator(state)) {
      case _env_rs_AerodromeFlightRuleRestrictionState:
        opGoal = generateOperationalGoalForAF((AerodromeFlightRuleRestrictionState) state);
        break;
      case _env_rs_DctLimitRestrictionState:
        // DCT and FRA share one builder. The FRA subtype is told apart inside it by instanceof,
        // which picks the "DCT" or "FRA" wording.
        switch (DctLimitRestrictionState.discriminator((DctLimitRestrictionState) state)) {
          case _env_rs_DctLimitRestrictionState:
            opGoal = generateOperationalGoalForDCTFamily((DctLimitRestrictionState) state);
            break;
          case _env_rs_FraDctLimitRestrictionState:
            opGoal = generateOperationalGoalForDCTFamily((FraDctLimitRestrictionState) state);
            break;
          default:
            break;
        }
        break;
      case _env_rs_HSPTRestrictionState:
        switch (HSPTRestrictionState.discriminator((HSPTRestrictionState) state)) {
          case _env_rs_HSRestrictionState:
            opGoal = generateOperationalGoalForHS((HSRestrictionState) state);
            break;
          case _env_rs_PTRestrictionState:
            opGoal = generateOperationalGoalForPT((PTRestrictionState) state);
            break;
          default:
            break;
        }
        break;
      case _env_rs_SsrRestrictionState:
        opGoal = generateOperationalGoalForSC((SsrRestrictionState) state);
        break;
      case _env_rs_TpAircraftTypeRestrictionState:
        opGoal = generateOperationalGoalForTP((TpAircraftTypeRestrictionState) state);
        break;
      case _env_rs_AbstractRestrictionState:
        throw new IllegalArgumentException("Malformed Restriction State");
      default:
        break;
    }
    return opGoal;
  }

  /**
   * Generate operational Goal for Aerodrome Flight Rule state.
   *
   * @param state the state for which the operational goal is to be generated.
   * @return the operational goal string.
   */
  private static String generateOperationalGoalForAF(final AerodromeFlightRuleRestrictionState state) {
    // Without an aerodrome, the bare prefix is returned, including its trailing space.
    String opGoal = AF_OPGOAL;
    if (state.getCondition() != null && state.getCondition().getAerodrome() != null)
      opGoal += EnvObjectHeaderHelper.getBusinessId(state.getCondition().getAerodrome());
    return opGoal;
  }

  /**
   * Generate operational Goal for HS state.
   *
   * @param state the state for which the operational goal is to be generated.
   * @return an empty string.
   */
  private static String generateOperationalGoalForHS(final HSRestrictionState state) {
    // HS states never get an operational goal text.
    return "";
  }

  /**
   * Generate operational Goal for PT state.
   *
   * @param state the state for which the operational goal is to be generated.
   * @return an empty string.
   */
  private static String generateOperationalGoalForPT(final PTRestrictionState state) {
    // PT states never get an operational goal text.
    return "";
  }

  /**
   * Generate operational Goal for Tp state.
   *
   * @param state the state for which the operational goal is to be generated.
   * @return the operational goal string.
   */
  private static String generateOperationalGoalForTP(final TpAircraftTypeRestrictionState state) {
    // Without an aerodrome, the bare prefix is returned, including its trailing space.
    String opGoal = TP_OPGOAL;
    if (state.getCondition() != null && state.getCondition().getAerodrome() != null)
      opGoal += EnvObjectHeaderHelper.getBusinessId(state.getCondition().getAerodrome());
    return opGoal;
  }

  /**
   * Generate operational Goal for Sc State.
   *
   * @param state the state for which the operational goal is to be generated.
   * @return the operational goal string.
   */
  private static String generateOperationalGoalForSC(final SsrRestrictionState state) {
    // This is a fixed text with no trailing space and no identifier appended.
    return SC_OPGOAL;
  }


  /**
   * Generate operational Goal for DCT states (DCT + FRA).
   *
   * @param state the state for which the operational goal is to be generated.
   * @return the operational goal string.
   */
  private String generateOperationalGoalForDCTFamily(final DctLimitRestrictionState state) throws ServiceException {

    String opGoal = "";
    // This flag only switches the word inserted into the text.
    final boolean isDctNotFra = !(state instanceof FraDctLimitRestrictionState);

    if (state.getCondition() != null) {
      switch (RestrictionDctFlowCondition.discriminator(state.getCondition())) {
        case _env_rs_RestrictionDctFlowConditionCrossing:
          if (((RestrictionDctFlowConditionCrossing) state.getCondition()).getAirspaceId() != null) {
            opGoal += "EN-ROUTE " + (isDctNotFra ? "DCT" : "FRA") + " LIMITATION IN ";
            final EnvObjectHeader crossingAirspace = ((RestrictionDctFlowConditionCrossing) state.getCondition()).getAirspaceId();

            // A null type, from a failed lookup, is not one of the three RAS types, so it falls
            // through to the AUA branch. That branch queries the airspace again.
            AirspaceType typeFrom = getAirspaceTypeForDCT(crossingAirspace, state.getPeriod());
            // AUAG, ERAS and CRAS are written as "RAS" plus the business id. Anything else is
            // written as AUA subtype, a space, then location and airspace indicators.
            if (typeFrom == AirspaceType.AUAG || typeFrom == AirspaceType.ERAS || typeFrom == AirspaceType.CRAS)
              opGoal += "RAS " + EnvObjectHeaderHelper.getBusinessId(crossingAirspace);
            else
              opGoal += getAuaType(crossingAirspace, state.getPeriod()) + " " +
                  getLocationAndAirspaceIndicators(crossingAirspace, state.getPeriod());

            // Flight levels are appended only after the airspace text, and only when the range is
            // complete and not inverted.
            opGoal += getAltitudeLevelString(((RestrictionDctFlowConditionCrossing) state.getCondition()).getVerticalLimits());
          }
          break;
        case _env_rs_RestrictionDctFlowConditionCrossingBorder:
          final CrossingBorderAirspaceId[] crossingBorderAses = ((RestrictionDctFlowConditionCrossingBorder) state.getCondition()).getCrossingBorderAirspaceIds();
          if (crossingBorderAses != null && crossingBorderAses.length > 0) {
            // Two pairs give "CROSS BORDER DCT LIMITATION FROM A TO B AND FROM C TO D". Each side
            // is rendered as for the en-route case.
            opGoal += "CROSS BORDER " + (isDctNotFra ? "DCT" : "FRA") + " LIMITATION FROM ";
            for (int i = 0; i < crossingBorderAses.length; i++) {
              final CrossingBorderAirspaceId id = crossingBorderAses[i];
              // The separator goes only before the second and later pairs, so a single pair reads
              // "FROM A TO B".
              if (i > 0) opGoal += " AND FROM ";
              final EnvObjectHeader fromAirspace = id.getFromAirspaceId();
              AirspaceType typeFrom = getAirspaceTypeForDCT(fromAirspace, state.getPeriod());
              if (typeFrom == AirspaceType.AUAG || typeFrom == AirspaceType.ERAS || typeFrom == AirspaceType.CRAS)
                opGoal += "RAS " + EnvObjectHeaderHelper.getBusinessId(id.getFromAirspaceId());
              else
                opGoal += getAuaType(fromAirspace, state.getPeriod()) + " " +
                    getLocationAndAirspaceIndicators(fromAirspace, state.getPeriod());
              opGoal += " TO ";
              final EnvObjectHeader toAirspace = id.getToAirspaceId();
              AirspaceType typeTo = getAirspaceTypeForDCT(toAirspace, state.getPeriod());
              if (typeTo == AirspaceType.AUAG || typeTo == AirspaceType.ERAS || typeTo == AirspaceType.CRAS)
                opGoal += "RAS " + EnvObjectHeaderHelper.getBusinessId(id.getToAirspaceId());
              else
                opGoal += getAuaType(toAirspace, state.getPeriod()) + " " +
                    getLocationAndAirspaceIndicators(toAirspace, state.getPeriod());
            }
            // One vertical range covers all pairs and is appended once, after the last pair.
            opGoal += getAltitudeLevelString(((RestrictionDctFlowConditionCrossingBorder) state.getCondition()).getVerticalLimits());
          }
          break;
        case _env_rs_RestrictionDctFlowConditionTerminalArriving:
          if (((RestrictionDctFlowConditionTerminalArriving) state.getCondition()).getAerodromeId() != null) {
            // Only the first four characters of the aerodrome business id are used. The result
            // reads "<id> ARRIVAL DCT LIMITATION", with no flight level part.
            opGoal += StringUtil.getFirstXChars(4, EnvObjectHeaderHelper.getBusinessId(((RestrictionDctFlowConditionTerminalArriving) state.getCondition()).getAerodromeId()));
            opGoal += " ARRIVAL " + (isDctNotFra ? "DCT" : "FRA") + " LIMITATION";
          }
          break;
        case _env_rs_RestrictionDctFlowConditionTerminalDeparting:
          if (((RestrictionDctFlowConditionTerminalDeparting) state.getCondition()).getAerodromeId() != null) {
            // This is the same four-character prefix as arrivals, followed by " DEPARTURE DCT
            // LIMITATION" or the FRA wording.
            opGoal += StringUtil.getFirstXChars(4, EnvObjectHeaderHelper.getBusinessId(((RestrictionDctFlowConditionTerminalDeparting) state.getCondition()).getAerodromeId()));
            opGoal += " DEPARTURE " + (isDctNotFra ? "DCT" : "FRA") + " LIMITATION";
          }
          break;
        default:
          break;
      }
    }
    return opGoal;
  }


  /**
   * Returns the flight level range text, or an empty string if the range is missing or inverted.
   */
  private static String getAltitudeLevelString(final AltitudeRange range) {
    String toReturn = "";
    // Equal bounds still produce text. The leading space lets callers append the result directly
    // after an airspace name.
    if (range != null && range.getMax() != null && range.getMin() != null && range.getMin().getValue() <= range.getMax().getValue()) {
      final AltitudeFormat format = new AltitudeFormat();
      toReturn += " BETWEEN FLS " + format.format(range.getMin()) + "-" + format.format(range.getMax());
    }
    return toReturn;
  }

  /**
   * Utility: Returns the AirspaceType of reference airspace
   *
   * @param ref    The AUA equivalent version of the airspace
   * @param period The period of validity
   * @return The airspace type if it exists or null if the airspace is no longer defined.
   * @throws selveria.cfmu.chmi.task.ServiceException
   */
  protected AirspaceType getAirspaceTypeForDCT(final EnvObjectHeader ref, final Period period) throws ServiceException {
    ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
    AsQueryParameters params = new AsQueryParameters();
    params.setReferencePeriod(period);
    // All four AUA-like types are accepted here. loadObjectState queries AUA only, so an AUAG,
    // ERAS or CRAS id found here may not load there.
    params.setAsTypePattern(new selveria.cfmu.cua.domain.env.AirspaceType[]{selveria.cfmu.cua.domain.env.AirspaceType.AUA, selveria.cfmu.cua.domain.env.AirspaceType.AUAG, selveria.cfmu.cua.domain.env.AirspaceType.ERAS, selveria.cfmu.cua.domain.env.AirspaceType.CRAS});
    params.setIdPattern(EnvObjectHeaderHelper.getBusinessId(ref));
    final AirspaceHeader[] results = CuaServiceProvider.queryAs(getContextualString(), dr.getCuaDataRelease(), params);
    // On failure the task status is set to error but nothing is thrown. The caller keeps building
    // the text with a null type.
    if (results == null || results.length == 0) {
      setStatusFinishedError("The Reference Location is no longer valid.");
      return null;
    }

    // When several airspaces match the id pattern, only the first result's type is used.
    return results[0].getAirspaceType();
  }

  /**
   * Utility: Loads into Chmi a reference object and returns the object's state valid at the
   * release date of the current data release.
   *
   * @param ref    The object to load.
   * @param period The period used to query the object.
   * @return The valid object state, or null if none could be found.
   * @throws selveria.cfmu.chmi.task.ServiceException
   *
   */
  protected AirspaceState loadObjectState(final EnvObjectHeader ref, final Period period) throws ServiceException {
    ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
    AsQueryParameters params = new AsQueryParameters();
    params.setReferencePeriod(period);
    params.setAsTypePattern(new selveria.cfmu.cua.domain.env.AirspaceType[]{selveria.cfmu.cua.domain.env.AirspaceType.AUA});
    params.setIdPattern(EnvObjectHeaderHelper.getBusinessId(ref));
    // This query only checks that an AUA with this id exists for the period. The object retrieved
    // below comes from ref itself, not from these results.
    final AirspaceHeader[] results = CuaServiceProvider.queryAs(getContextualString(), dr.getCuaDataRelease(), params);
    if (results == null || results.length == 0) {
      setStatusFinishedError("The Reference Location is no longer valid.");
      return null;
    }

    final Airspace object = CuaServiceProvider.retrieveAs(
        getContextualString(),
        dr.getCuaDataRelease(),
        (AirspaceHeader) EnvUtilities.safelyCast(ref));
    if (object == null) {
      setStatusFinishedError("The Reference Location does not exist.");
      return null;
    }

    // The state is chosen at the release date of the current master data release, not within the
    // query period. The result is cast to AuaState.
    final AuaState state = (AuaState) EnvUtilities.getEnvObjectStateValidAt(dr.getMdr().getReleaseId().getReleaseDate(),
        (EnvObjectState[]) object.getStates());
    if (state == null) {
      setStatusFinishedError("The Airspace is not valid during the current Data Release.");
      return null;
    }

    return (AirspaceState) state;
  }

  /**
   * Utility: Returns the AuaType of reference airspace.
   *
   * @param ref    The AUA equivalent version of the airspace
   * @param period The period of validity
   * @return The airspace auatype, or null if the airspace could not be loaded.
   * @throws selveria.cfmu.chmi.task.ServiceException
   */
  private AuaType getAuaType(final EnvObjectHeader ref, final Period period) throws ServiceException {
    AirspaceState objectState = loadObjectState(ref, period);
    // A failed load has already set the task's error status; null is passed on to the caller.
    if (objectState == null) return null;
    return ((AuaState) objectState).getSubType();
  }

  /**
   * Utility: Returns the Location and airspace indicators of reference airspace.
   *
   * @param ref    The AUA equivalent version of the airspace
   * @param period The period of validity
   * @return The location and airspace indicators or an empty string.
   * @throws selveria.cfmu.chmi.task.ServiceException
   */
  private String getLocationAndAirspaceIndicators(final EnvObjectHeader ref, final Period period) throws ServiceException {
    AirspaceState objectState = loadObjectState(ref, period);
    if (objectState == null) return "";
    String locInd = ((AuaState) objectState).getLocationIndicator();
    String asInd = ((AuaState) objectState).getAirspaceIndicator();
    // The two indicators are joined with no separator. A missing part is dropped instead of
    // printed as "null".
    return (locInd == null ? "" : locInd) + (asInd == null ? "" : asInd);
  }


}
