/*
 * Holds one minor data release's name, live updates, user and timestamp as a model object with
 * value equality and a field-by-field copy. copy() creates a fresh instance and fills it through
 * the protected copy(RichMiDRDetails), which a subclass can reuse with its own target. The
 * remaining ComplexModelObject methods return fixed values: null, false, true or the object
 * itself.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.util.ModelUtils;
import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.CopyContext;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.EqualsContext;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;
import selveria.cfmu.cua.NMVersion;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

public class RichMiDRDetails
	implements ComplexModelObject
{
	private static final long serialVersionUID = 1L;

	public static final String TYPE = "MiDRDetails";

	private String _name;

	/**
	 * The setter stores the given array and the getter returns it as is, so callers share the same
	 * array instance.
	 */
	private MiDRLiveUpdate[] _liveUpdates;

	private String _user;

	private DateTime _timestamp;

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setUser(String user)
	{
		_user = user;
	}

	public String getUser()
	{
		return _user;
	}

	public void setTimestamp(DateTime timestamp)
	{
		_timestamp = timestamp;
	}

	public DateTime getTimestamp()
	{
		return _timestamp;
	}

	public void setLiveUpdates(MiDRLiveUpdate[] liveUpdates)
	{
		_liveUpdates = liveUpdates;
	}

	public MiDRLiveUpdate[] getLiveUpdates()
	{
		return _liveUpdates;
	}

	/**
	 * @{inheritDoc}
	 */
	public boolean equals(Object o)
	{
		// Identity short-circuits to true; a null or foreign-type argument fails instanceof and
		// yields false.
		boolean equals = this == o;
		if(!equals && o instanceof RichMiDRDetails)
		{
			RichMiDRDetails that = (RichMiDRDetails)o;
			// All four fields must match through ModelUtils.equals, the live update array
			// included.
			equals = ModelUtils.equals(_name, that._name) &&
				ModelUtils.equals(_liveUpdates, that._liveUpdates) &&
				ModelUtils.equals(_user, that._user) &&
				ModelUtils.equals(_timestamp, that._timestamp);
		}
		return equals;
	}

	/**
	 * @{inheritDoc}
	 */
	public RichMiDRDetails copy()
	{
		return copy(new RichMiDRDetails());
	}

	/**
	 * Actual "copy" method, which copies the values from the current object to
	 * the passed one.
	 *
	 * @param copy Where to send the copy
	 *
	 * @return the passed parameter, for quicker call chaining
	 */
	protected RichMiDRDetails copy(RichMiDRDetails copy)
	{
		copy._name = ModelUtils.copy(_name);
		// The array is cast to ComplexModelObject[] for ModelUtils.copy, and the result is cast
		// back to MiDRLiveUpdate[].
		copy._liveUpdates = (MiDRLiveUpdate[]) ModelUtils.copy((ComplexModelObject[])_liveUpdates);

		copy._user = ModelUtils.copy(_user);

		copy._timestamp = ModelUtils.copy(_timestamp);

		return copy;
	}

	public ComplexModelObject deepCopy(CopyContext context)
	{
		return null;
	}

	public boolean deepEquals(ComplexModelObject o, EqualsContext context)
	{
		return false;
	}

	public ClassTypeDelta delta(ModelObject newObject)
	{
		return null;
	}
	public ClassTypeDelta delta(ModelObject newObject, DeltaContext context)
	{
		return null;
	}

	public Object deltaId()
	{
		// The object itself serves as its delta id.
		return this;
	}
	public String typeId()
	{
		return null;
	}
	public ClassTypeValidationError validate(String role)
	{
		return null;
	}

	public ClassTypeValidationError validate(String role, NMVersion version)
	{
		return null;
	}
	public ClassTypeValidationError validate(ValidateContext context)
	{
		return null;
	}

	public TypeValidationError validate(ValidateContext context,
			NMVersion version)
	{
		return null;
	}

	public boolean isSupportedBy(NMVersion version)
	{
		// No version check is made, so every NMVersion is reported as supported.
		return true;
	}
}
