package islam.naats.helper_s3;

 /**
 * This class is a data model for one row of the video tables of our database.
 */
public class Contact {
	 
	
	int _id;
	String _vidid;
	String _vidtitle;
	String _vidimage;
	String _vidurl;
	String  _date_view;

	public Contact(){
		 
	    }
	
	/**
	 * Full constructor for a stored row; id is the table's INTEGER PRIMARY KEY and fields map to
	 * columns 0 to 5 in this order.
	 */
	public Contact(int id,String vid_id,String vid_title,String vid_image,String vid_url,String date_view){
		this._id 	= id;
		this._vidid 	= vid_id;		
		this._vidtitle 	= vid_title;
		this._vidimage 	= vid_image;
		this._vidurl 	= vid_url;
		this._date_view = date_view;

	    }
	
	/**
	 * Constructor for a row not stored yet: _id stays 0. addContact never writes the id, so SQLite
	 * assigns one on insert.
	 */
	public Contact(String vid_id,String vid_title,String vid_image,String vid_url,String date_view){
		this._vidid 	= vid_id;		
		this._vidtitle 	= vid_title;
		this._vidimage 	= vid_image;
		this._vidurl 	= vid_url;
		this._date_view = date_view;

	    }
 
	public int getID(){
		return this._id;
	    }
	
	public void setID(int id){
		this._id = id;
	    }
	
  

	// get and set vid id

	public void set_vidid(String vid_id){
		this._vidid = vid_id;
	    }
	 
	public String get_vidid(){
		return this._vidid;
	    }
 
	//get and set vid title

	public void set_vidtitle(String vid_title){
		this._vidtitle = vid_title;
	    }
	 
	/**
	 * Reads _vidtitle, the same field set_vidtitle writes.
	 */
	public String get_Title(){
		return this._vidtitle;
	    }

	//get and set vid url
	public void set_vidurl(String vid_url){
		this._vidurl = vid_url;
	}

	public String get_vidurl(){
		return this._vidurl;
	}

	// image set and get

	public String get_vidimage(){
		return this._vidimage;
	    }
		 
		 
	public void set_vidimage(String vid_image){
			this._vidimage= vid_image;
		    }


    public String get_date_view(){
        return _date_view;
    }

    public void set_date_view(String _date_view) {
        this._date_view = _date_view;
    }
}
