/*
 * Turns a user search pattern into an SQL LIKE pattern with backslash as escape: * becomes %, ?
 * becomes _, and backslash makes the next character literal.
 */
package selveria.cfmu.chmi.task.env.util;

/**
 * A utility class to encode from HMI patterns to SQL patterns
 */
public class QueryPatternEncoder {
   private static final char HMI_ESCAPE = '\\';
   private static final char HMI_WILDCARD = '*';
   private static final char HMI_SINGLEMATCH = '?';

   private static final char ESC_ESCAPE = '\\';
   private static final char ESC_WILDCARD = '%';
   private static final char ESC_SINGLEMATCH = '_';

   /**
    * Holds no state between calls, so one shared instance serves all callers.
    */
   public static final QueryPatternEncoder sharedInstance = new QueryPatternEncoder();

   private QueryPatternEncoder() {

   }

   public String encode(String aHmiPattern) {
      if (aHmiPattern == null) {
         return null;
      }

      final StringBuffer sb = new StringBuffer();
      boolean isEscaped = false;

      for (int i = 0; i < aHmiPattern.length(); i++) {
         char c = aHmiPattern.charAt(i);

         // An unescaped backslash is consumed and only sets isEscaped, so a trailing lone
         // backslash vanishes.
         if (c != HMI_ESCAPE || isEscaped) {

            // The escape test runs on the input character before translation, so * turned into %
            // stays a wildcard while a typed % becomes \%: "A*\*b%" encodes to "A%*b\%".
            switch (c) {
            case ESC_WILDCARD:
            case ESC_ESCAPE:
            case ESC_SINGLEMATCH:
               sb.append(ESC_ESCAPE);

               break;
            default:
               break;
            }

            if (!isEscaped) {
               switch (c) {
               case HMI_WILDCARD:
                  c = ESC_WILDCARD;

                  break;
               case HMI_SINGLEMATCH:
                  c = ESC_SINGLEMATCH;

                  break;
               default:
                  break;
               }
            } else {
               isEscaped = false;
            }

            sb.append(c);
         } else {
            isEscaped = true;
         }
      }

      return sb.toString();
   }

}
