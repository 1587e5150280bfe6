/*
 * Maps an integer index to a float through four independent static switch tables: an x and a y
 * table for default indices 1 to 21, and an x and a y table for custom indices 1 to 16. No state
 * is shared, so the methods can be called in any order, and any index a table does not list,
 * including zero or a negative one, falls to that table's default branch.
 */
package tornevio.trick;

public class Settings {

	/**
	 * Indices 1 to 5, 13 and 14 give 2.02, 6 to 12 give 2.82, 15 gives 7.95, 16 to 18 give 2.83,
	 * and 19 to 21 each have their own value. Every branch assigns, so the 2.02 initializer never
	 * reaches the return.
	 */
	public static float getDefaultX(int pos){
		float this_x=2.02f;
		switch(pos){
		case 1:
			this_x=2.02f;
			break;
		case 2:
			this_x=2.02f;
			break;
		case 3:
			this_x=2.02f;
			break;
		case 4:
			this_x=2.02f;
			break;
		case 5:
			this_x=2.02f;
			break;			
		case 6:
			this_x=2.82f;
			break;					
		case 7:
			this_x=2.82f;
			break;			
		case 8:
			this_x=2.82f;
			break;					
		case 9:
			this_x=2.82f;
			break;			
		case 10:
			this_x=2.82f;
			break;				
		case 11:
			this_x=2.82f;
			break;				
		case 12:
			this_x=2.82f;
			break;			
		case 13:
			this_x=2.02f;
			break;		
		case 14:
			this_x=2.02f;
			break;				
		case 15:
			this_x=7.95f;
			break;			
		case 16:
			this_x=2.83f;
			break;			
		case 17:
			this_x=2.83f;
			break;			
		case 18:
			this_x=2.83f;
			break;	
		case 19:
			this_x=3.22f;
			break;	
		case 20:
			this_x=2.88f;
			break;
		case 21:
			this_x=3.35f;
			break;			
		default:
			this_x=2.00f;

		}
		return this_x;
	}

	/**
	 * Only indices 6 to 12 differ here, giving 2.01; every other listed index gives 2.02. The
	 * fallback is 1.95, unlike the 2.00 of the other three tables.
	 */
	public static float getDefaultY(int pos){
		float this_y=2.02f;
		switch(pos){
		case 1:
			this_y=2.02f;
			break;
		case 2:
			this_y=2.02f;
			break;
		case 3:
			this_y=2.02f;
			break;
		case 4:
			this_y=2.02f;
			break;
		case 5:
			this_y=2.02f;
			break;			
		case 6:
			this_y=2.01f;
			break;					
		case 7:
			this_y=2.01f;
			break;			
		case 8:
			this_y=2.01f;
			break;					
		case 9:
			this_y=2.01f;
			break;			
		case 10:
			this_y=2.01f;
			break;				
		case 11:
			this_y=2.01f;
			break;				
		case 12:
			this_y=2.01f;
			break;			
		case 13:
			this_y=2.02f;
			break;		
		case 14:
			this_y=2.02f;
			break;				
		case 15:
			this_y=2.02f;
			break;
		case 16:
			this_y=2.02f;
			break;
		case 17:
			this_y=2.02f;
			break;
		case 18:
			this_y=2.02f;
			break;	
		case 19:
			this_y=2.02f;
			break;
		case 20:
			this_y=2.02f;
			break;
		case 21:
			this_y=2.02f;
			break;			
		default:
			this_y=1.95f;
		
		}
		return this_y;
		
	}
	
	/**
	 * Most of the larger values sit at even indices, e.g. 4 gives 3.45 and 14 gives 8.73; unlisted
	 * indices give 2.00.
	 */
	public static float getCustomX(int num){
		float this_x=2.02f;
		switch(num){
		case 1:
			this_x=2.02f;
			break;	
		case 2:
			this_x=2.89f;
			break;			
		case 3:
			this_x=2.02f;
			break;					
		case 4:
			this_x=3.45f;
			break;			
		case 5:
			this_x=2.02f;
			break;				
		case 6:
			this_x=2.9f;
			break;				
		case 7:
			this_x=2.02f;
			break;			
		case 8:
			this_x=3.22f;
			break;			
		case 9:
			this_x=2.02f;
			break;		
		case 10:
			this_x=2.83f;
			break;				
		case 11:
			this_x=2.83f;
			break;	
		case 12:
			this_x=2.83f;
			break;	
		case 13:
			this_x=2.83f;
			break;	
		case 14:
			this_x=8.73f;
			break;			
		case 15:
			this_x=2.02f;
			break;	
		case 16:
			this_x=2.02f;
			break;
		default:
			this_x=2.00f;
		}
		return this_x;
	}
	
	/**
	 * Several values appear one index later than in getCustomX: getCustomX(4) and getCustomY(5)
	 * both give 3.45, and getCustomX(14) and getCustomY(15) both give 8.73.
	 */
	public static float getCustomY(int num){
		float this_y=2.02f;
		switch(num){
		case 1:
			this_y=2.02f;
			break;	
		case 2:
			this_y=2.02f;
			break;			
		case 3:
			this_y=2.89f;
			break;					
		case 4:
			this_y=2.02f;
			break;			
		case 5:
			this_y=3.45f;
			break;				
		case 6:
			this_y=2.02f;
			break;				
		case 7:
			this_y=2.9f;
			break;			
		case 8:
			this_y=2.02f;
			break;			
		case 9:
			this_y=3.22f;
			break;		
		case 10:
			this_y=2.02f;
			break;				
		case 11:
			this_y=2.02f;
			break;	
		case 12:
			this_y=2.02f;
			break;	
		case 13:
			this_y=2.02f;
			break;	
		case 14:
			this_y=2.02f;
			break;			
		case 15:
			this_y=8.73f;
			break;	
		case 16:
			this_y=2.02f;
			break;
		default:
			this_y=2.00f;
		}
		return this_y;
	}
}
