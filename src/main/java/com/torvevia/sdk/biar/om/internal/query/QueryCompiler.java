/*
 * Compiles a parsed query tree into SQL text plus a record filter. compile makes two passes over
 * the same tree. First, compile0 records the listed tables, whether files are projected, and any
 * SI_ANCESTOR comparison. Then emitSQL writes the SQL, replacing that comparison with 1 = 1 and
 * adding a condition that limits rows to the listed tables. createQuery pairs the SQL with an
 * AncestorFilter or a constant filter, and adds a COUNT(*) query when the filter accepts
 * everything. The passes share this compiler's fields, so one instance serves a single compile.
 */
package com.torvevia.sdk.biar.om.internal.query;

import static com.torvevia.sdk.biar.om.internal.query.QueryParserTreeConstants.*;

import com.torvevia.sdk.biar.om.internal.db.IQueryDispatch;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class QueryCompiler
{
	private StringBuffer m_sqlText;
    private boolean m_projectsFiles;
	
    /**
     * Ancestor ids taken from the SI_ANCESTOR comparison. It stays null when the query has none,
     * which makes createQuery use an accept-all filter.
     */
    private Set<Integer> m_ancestors;
    /**
     * True when the comparison's operator or set operator inverts the ancestor test.
     */
    private boolean m_negateAncestors;
    /**
     * The comparison node that holds SI_ANCESTOR. emitSQL writes 1 = 1 in its place, and once it
     * is set a second SI_ANCESTOR is rejected.
     */
    private Node m_ancestorExpr;
	
	/**
	 * The row condition for each table name accepted in the FROM clause. When fewer than all the
	 * tables are listed, the listed ones' conditions are joined with OR.
	 */
	private static class Table
	{
		/**
		 * Must equal the number of Table constants, since recording that many entries turns off
		 * the implicit condition.
		 */
		public static final int NUM_TABLES = 3;
		
		public static final Table APP_OBJECTS = new Table( "SI_APPLICATION_OBJECT = 1" );
		public static final Table INFO_OBJECTS = new Table( "(SI_APPLICATION_OBJECT = 0 AND SI_SYSTEM_OBJECT = 0 OR SI_APPLICATION_OBJECT IS NULL AND SI_SYSTEM_OBJECT IS NULL)" );
		public static final Table SYS_OBJECTS = new Table( "SI_SYSTEM_OBJECT = 1" );
		
		private final String m_sqlCond;
		
		private Table( String sqlCond )
		{
			m_sqlCond = sqlCond;
		}
		
		String getSQLCond()
		{
			return m_sqlCond;
		}
	}
	
	/**
	 * Tables in FROM order, duplicates included; each entry adds one OR term to the implicit
	 * condition.
	 */
	private List<Table> m_infoTables = new LinkedList<Table>();
	private String m_tableName = null;

    /**
     * Initialize a query compiler that selects from the given table.
     * Use this compiler to compile a single query.
     * 
     * @param tName the name of the table to select from.
     */
	public QueryCompiler(String tName)
	{
	    m_tableName = tName;
	}

    /**
     * Compile a single query from its AST.
     * 
     * @param root the root of the parsed AST.
     * @param context the dispatch that runs the compiled query.
     * 
     * @return a Query object representing the query.
     */
	public Query compile( Node root, IQueryDispatch context )
		throws ParseException
	{
		// compile0 must run first, because emitSQL reads m_ancestorExpr and m_infoTables from it.
		compile0( root );		
        
        m_sqlText = new StringBuffer();
        emitSQL( root );
		
		return createQuery( context );
	}
	
	/**
	 * Splits the column list on commas and reports whether any trimmed entry is SI_FILES (in any
	 * case) or *. An empty entry throws IllegalArgumentException, so ",SI_ID" and "" fail, while
	 * "SI_ID," passes because String.split drops trailing empty strings.
	 */
	private static boolean areColumnsProjectingFiles( String columns )
	{
	    boolean bProjectingFiles = false;
	    
	    for ( String curColumn : columns.split( "," ) )
	    {
	        String trimmed = curColumn.trim();
	        if ( 0 == trimmed.length() )
	        {
	            throw new IllegalArgumentException();
	        }
	        
	        if ( !bProjectingFiles )
	        {
	            bProjectingFiles |= "SI_FILES".equalsIgnoreCase( trimmed ) || "*".equals( trimmed );
	        }
	    }
	    
	    return bProjectingFiles;
	}
	
	/**
	 * Keeps everything from the first " FROM " of the base SQL and puts the new columns before it.
	 * For example, "SELECT * FROM T WHERE (A = 1)" with "SI_ID, SI_NAME" becomes "SELECT SI_ID,
	 * SI_NAME FROM T WHERE (A = 1)". The filter and count query carry over, and the file flag is
	 * computed from the new columns.
	 */
	static Query select( IQueryDispatch context, Query baseQuery, String columns )
	{
	    return new Query( 
	        context,
	        "SELECT " + columns + baseQuery.getSQLText().substring( baseQuery.getSQLText().indexOf( " FROM " ) ),
	        baseQuery.getFilter(),
	        baseQuery.getCountQuery(),
	        areColumnsProjectingFiles( columns ) );
	}
	
	private Query createQuery( IQueryDispatch context )
	{
	    String sqlText = m_sqlText.toString();

	    IFilter filter;
	    // The query has no SI_ANCESTOR, so every record returned by the SQL passes.
	    if ( null == m_ancestors )
	    {
	        filter = InvariableFilter.ACCEPT;
	    }
	    else
	    {
	        filter = AncestorFilter.create( m_ancestors, m_negateAncestors );
	    }
	    
	    String countQuery;
	    // SQL rows can only be counted directly when the filter passes them all; otherwise
	    // countQuery stays null.
	    if ( filter.alwaysAccepts() )
	    {
	        int endSelection;

	        int startSelection = m_sqlText.indexOf( " ORDER BY " );
	        if ( startSelection == -1 )
	        {
	            endSelection = m_sqlText.length();
	        }
	        else
	        {
	            endSelection = startSelection;
	        }
	        
	        // Cuts the SQL from " FROM " up to any " ORDER BY ". So "SELECT * FROM T WHERE (A = 1)
	        // ORDER BY B" gives "SELECT COUNT(*) FROM T WHERE (A = 1)".
	        countQuery = "SELECT COUNT(*)" + m_sqlText.substring( m_sqlText.indexOf( " FROM " ), endSelection );
	    }
	    else
	    {
	        countQuery = null;
	    }
	    
	    return new Query( context, sqlText, filter, countQuery, m_projectsFiles );
	}
	
	/**
	 * Walks the tree depth first. Projection, FROM clause and column-reference nodes are handled
	 * in place and their children are not visited, while every other node just recurses into its
	 * children.
	 */
	private void compile0( Node node )
		throws ParseException
	{
		if ( node.getID() == JJTPROJECTION )
		{
            // Scans the projection's tokens from first to last inclusive. Since && binds tighter
            // than ||, a * token counts whatever its kind, while SI_FILES must be of kind 21.
            for (Token t = node.getFirst(); t != node.getLast().next; t = t.next)
            {
                if (t.kind == 21 && "SI_FILES".equalsIgnoreCase( t.image ) || "*".equals( t.image ) )
                {
                    m_projectsFiles = true;
                    return;
                }
            }
		}
		else if ( node.getID() == JJTFROMCLAUSE )
		{
			// Each token of kind 21 must name one of the known tables, matched ignoring case. Any
			// other name raises a ParseException, and tokens of other kinds are skipped.
			for ( Token t = node.getFirst(); t != node.getLast().next; t = t.next )
			{
				if ( t.kind == 21 )
				{
					if ( "CI_APPOBJECTS".equalsIgnoreCase( t.image ) )
					{
						m_infoTables.add( Table.APP_OBJECTS );
					}
					else if ( "CI_SYSTEMOBJECTS".equalsIgnoreCase( t.image ) || "CI_SYSTEMOBJS".equalsIgnoreCase( t.image ) )
					{
						m_infoTables.add( Table.SYS_OBJECTS );
					}
					else if ( "CI_INFOOBJECTS".equalsIgnoreCase( t.image ) )
					{
						m_infoTables.add( Table.INFO_OBJECTS );
					}
					else
					{
						throw new ParseException( t, "Unrecognized table name, \"" + t.image + "\"" );
					}
				}
			}
		}
		// make sure SI_ANCESTOR is being used in an appropriate way
		else if ( node.getID() == JJTCOLUMNREF )
		{
		    // The column name is matched case-sensitively, unlike the table names.
		    if ( "SI_ANCESTOR".equals( node.getFirst().image ) )
		    {
                if ( null != m_ancestorExpr )
                {
                    throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
                }
                
                Node columnExpr = null;
                
		        boolean selectionFound = false;
		        Node prev = node;
		        // Climbs from the column reference to the enclosing selection, checking every node
		        // on the way. prev trails one step behind, so the branch that holds SI_ANCESTOR is
		        // known when its comparison is found.
		        for ( Node n = node.jjtGetParent(); !selectionFound; prev = n, n = n.jjtGetParent() )
		        {
		            switch ( n.getID() )
		            {
		            case JJTSELECTION:
		                selectionFound = true;
		                break;

		            // Any of these kinds with more than one child ends compilation with a
		            // ParseException. This covers a COND that emitSQL joins with OR and a COND1
		            // carrying a NOT.
		            case JJTCOND:
                    case JJTCOND1:                            
		            case JJTEXPR:
		            case JJTEXPR0:
		            case JJTEXPR1:
		                // Careful!  Don't support something like
		                // SI_ANCESTOR() = id1 = id2 = id3
		                if ( n.jjtGetNumChildren() > 1 )
		                {
		                    throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		                }
                        break;
		            
		            case JJTCOND0:
		                // A COND0 with several children, which emitSQL joins with AND, is allowed
		                // only above the comparison. The upward walk has already recorded the
		                // comparison by the time it reaches such a node.
		                if ( ( null == m_ancestorExpr ) && ( n.jjtGetNumChildren() > 1 ) )
		                {
		                    throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		                }
		                break;
		            
		            // The first multi-child COND2 on the way up is the comparison. It and the
		            // branch holding the column are kept for the harvest below.
		            case JJTCOND2:
		                if ( n.jjtGetNumChildren() > 1 )
		                {
		                    // don't support expressions like ( SI_ANCESTOR() = id ) = ( SI_ANCESTOR() = id ) = ...
		                    if ( null != m_ancestorExpr )
		                    {
                                throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		                    }
		                    
		                    m_ancestorExpr = n;
		                    columnExpr = prev;
		                }
                        break;
                    
                    case JJTEXPR2:
                    case JJTCOLUMNREF:
                        break;
		            
		            default:
		                throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		            }
		        }
			
			    // if we're here then we were bomb free on the way up (according to the contract of SI_ANCESTOR)
			
			    // harvest the ancestor list on the way back down
		        if ( selectionFound && ( null != m_ancestorExpr ) )
		        {
		            Node constExpr = null;
		            
		            // Reads the operator and finds the constant side. A RELOP of kind 24 or a
		            // SETOP of kind 11 inverts the filter, and a RELOP of any kind other than 23
		            // or 24 is rejected. The EXPR or CONSTANTLIST child that is not the column
		            // branch is the constant side, and any other child kind raises an Error.
		            for ( int i = 0; i < m_ancestorExpr.jjtGetNumChildren(); ++i )
		            {
		                Node child = m_ancestorExpr.jjtGetChild( i );
		                
		                switch ( child.getID() )
		                {
		                case JJTRELOP:
		                    if ( child.getFirst().kind == 24 )
		                    {
		                        m_negateAncestors = true;
		                    }
		                    else if ( child.getFirst().kind != 23 )
		                    {
                                throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		                    }
		                    break;
		                    
		                case JJTSETOP:
		                    if ( child.getFirst().kind == 11 )
		                    {
		                        m_negateAncestors = true;
		                    }
		                    break;
		                    
		                case JJTEXPR:
		                case JJTCONSTANTLIST:
		                    if ( child != columnExpr )
		                    {
		                        constExpr = child;
		                    }
		                    break;
		                    
	                    default:
	                        throw new Error( "Programming Error" );
		                }
		            }
		            
		            // now for the constant list
		            m_ancestors = new HashSet<Integer>();
		            int sign = 1; // we may only have one constant or signed constant, but until then assume it's positive
		            boolean done = false;
				    while ( !done )
				    {
                        switch ( constExpr.getID() )
		                {
                        case JJTCOND:
                        case JJTCOND0:
                        case JJTCOND1:
                        case JJTCOND2:
		                case JJTEXPR:		            
		                case JJTEXPR0:
		                    // don't support SI_ANCESTOR() = ( id = ( id = ( id = ( ... ) ) ) )
		                    if ( constExpr.jjtGetNumChildren() > 1 )
		                    {
		                        throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		                    }
		                    break;
		                    
		                case JJTEXPR1:
		                    // An odd child count gives +1 (-1 + 2*1) and an even one gives -1 (-1
		                    // + 2*0). So an EXPR1 with two children flips the sign once before the
		                    // descent continues.
		                    sign *= ( -1 + ( 2 * ( constExpr.jjtGetNumChildren() % 2 ) ) );
		                    break;
		                    
                        case JJTEXPR2:
                            break;
                            
		                case JJTCONSTANT:
		                    // A single constant must be an integer, and the accumulated sign is
		                    // applied to it; a constant of 5 under one sign flip stores -5.
		                    m_ancestors.add( new Integer( sign * extractIntegerConstant( constExpr, true ).intValue() ) );
		                    done = true;
		                    break;
		                    
		                case JJTCONSTANTLIST:
		                    for ( int i = 0; i < constExpr.jjtGetNumChildren(); ++i )
		                    {
		                        // sign does not apply to lists
		                        Integer constant = extractIntegerConstant( constExpr.jjtGetChild( i ), false );
		                        // List entries that are not integers come back null and are left
		                        // out of the set.
		                        if ( null != constant )
		                        {
		                            m_ancestors.add( constant );
		                        }
		                    }
		                    
		                    done = true;
		                    break;
		                    
	                    default:
			                throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		                }
		                
		                if ( !done )
		                {
		                    constExpr = constExpr.jjtGetChild( constExpr.jjtGetNumChildren() - 1 );
		                }
				    }
		        }
		        else
		        {
		            throw new ParseException( node.getFirst(), "Illegal use of SI_ANCESTOR" );
		        }
		    }
		}
		else // check children
		{
		    for ( int i = 0; i < node.jjtGetNumChildren(); ++i )
		    {
		        compile0( node.jjtGetChild( i ) );
		    }
		}
	}
	
    /**
     * Reads an integer from the node's tokens. Each leading token of kind 30 flips the sign, then
     * a token of kind 19 is parsed with Integer.parseInt, which throws NumberFormatException
     * beyond the int range. For example, two kind-30 tokens before 7 give 7. Any other token
     * throws a ParseException when strict and returns null otherwise.
     */
    private Integer extractIntegerConstant( Node n, boolean strict )
        throws ParseException
    {
        int sign = 1;
        
        Token curr = n.getFirst();
        while ( curr.kind == 30 )
        {
            sign *= -1;
            curr = curr.next;
        }
        
        if ( curr.kind == 19 )
        {
            int constant = Integer.parseInt( curr.image );

            return new Integer( sign * constant );
        }
        else
        {
             if ( strict )
             {
                 throw new ParseException( curr, "Expected an integer constant." );
             }
             else
             {
                 return null;
             }
        }
    }
	
	private void emitSQL( Node node )
	{
	    // The ancestor comparison becomes the always-true 1 = 1, so the surrounding WHERE stays
	    // valid; the test itself is left to the AncestorFilter.
	    if ( node == m_ancestorExpr )
	    {
	        m_sqlText.append( "1 = 1" );
	    }
	    else
	    {
    		switch ( node.getID() )
    		{
    		case JJTQUERY:
    			// Children 0 and 1 are never emitted, so the projection and FROM clause do not
    			// reach the SQL. The statement always selects * from m_tableName, and select can
    			// later swap the columns.
    			m_sqlText.append( "SELECT * FROM " + m_tableName );
    			
    			// Child 2 is the selection when there are four children, or when there are three
    			// and it is a selection.
    			if ( ( node.jjtGetNumChildren() > 3 )
    			     || ( ( node.jjtGetNumChildren() == 3 )
    			         && ( node.jjtGetChild( 2 ).getID() == JJTSELECTION ) ) )
    			{
                    emitSQL( node.jjtGetChild( 2 ) );
                    // With an explicit WHERE, the table condition is AND-ed after it. Listing only
                    // CI_APPOBJECTS adds " AND (SI_APPLICATION_OBJECT = 1)".
                    if ( hasImplicitSelection() )
                    {
                        m_sqlText.append( " AND (" );
                        emitImplicitSelection();
                        m_sqlText.append( ')' );
                    }
    			}
                else if ( hasImplicitSelection() )
                {
                    m_sqlText.append( " WHERE " );
                    emitImplicitSelection();
                }
    			
    		    // The ordering, when present, is always the last child and is written last, so
    		    // createQuery can cut the count query at " ORDER BY ".
    		    if ( ( node.jjtGetNumChildren() > 3 )
    		       || ( ( node.jjtGetNumChildren() == 3 )
    		           && ( node.jjtGetChild( 2 ).getID() == JJTORDERING ) ) )
                {
    		        emitSQL( node.jjtGetChild( node.jjtGetNumChildren() - 1 ) );
                }
    			
    			break;
    			
    		case JJTSELECTION:
    			m_sqlText.append( " WHERE (" );
    			emitSQL( node.jjtGetChild( 0 ) );
    			m_sqlText.append( ')' );
    			break;
    			
    		case JJTCOND:
    			emitSQL( node.jjtGetChild( 0 ) );
    			
    			for ( int i = 1; i < node.jjtGetNumChildren(); ++i )
    			{
    				m_sqlText.append( " OR " );
    				emitSQL( node.jjtGetChild( i ) );
    			}
    			break;
    			
    		case JJTCOND0:
    			emitSQL( node.jjtGetChild( 0 ) );
    			
    			for ( int i = 1; i < node.jjtGetNumChildren(); ++i )
    			{
    				m_sqlText.append( " AND " );
    				emitSQL( node.jjtGetChild( i ) );
    			}
    			break;
    			
    		case JJTCOND1:
                for ( int i = 0; i < node.jjtGetNumChildren(); ++i )
                {
                    Node child = node.jjtGetChild( i );
                    
                    // A NOT child only writes the "NOT " prefix before the next emitted operand.
                    if ( child.getID() == JJTNOT )
                    {
                        m_sqlText.append( "NOT " );
                    }
                    else
                    {
                        emitSQL( child );
                    }
                }
                break;
    			
    		case JJTCOND2:
    		case JJTEXPR:
            case JJTEXPR0:
    		case JJTEXPR1:
    			// emit all children in order
    			for ( int i = 0; i < node.jjtGetNumChildren(); ++i )
    			{
    				emitSQL( node.jjtGetChild( i ) );
    			}
                break;

    		case JJTUNARYMINUS:
    			m_sqlText.append( '-' );
    			break;

    		case JJTEXPR2:
    			Node child;
    			// A column or constant writes its first token, and a nested condition is wrapped
    			// in parentheses.
    			switch ( ( child = node.jjtGetChild( 0 ) ).getID() )
    			{
    			case JJTCOLUMNREF:
    			case JJTCONSTANT:
    				m_sqlText.append( child.getFirst().image );
                    break;
    			case JJTCOND:
    				m_sqlText.append( '(' );
    				emitSQL( child );
    				m_sqlText.append( ')' );
                    break;
    			}
                break;

    			
    		case JJTCONSTANTLIST:
    			// Writes the first token of each entry, comma-separated, inside parentheses; an
    			// empty list gives ().
    			m_sqlText.append( '(' );
    			if ( node.jjtGetNumChildren() > 0 )
    			{
    				m_sqlText.append( node.jjtGetChild( 0 ).getFirst().image );
    				
    				for ( int i = 1; i < node.jjtGetNumChildren(); ++i )
    				{
    					m_sqlText.append( ", " ).append( node.jjtGetChild( i ).getFirst().image );
    				}
    			}
    			
    			m_sqlText.append( ')' );
                break;
    			
    			// token leaves
    		case JJTRELOP:
    		case JJTSETOP:
    		case JJTADDOP:
    		case JJTMULTOP:
    			// One space goes before the group and one after each operator token. So a column
    			// A, the operator = and the constant 1 come out as "A = 1".
    			m_sqlText.append( ' ' );
    			for ( Token t = node.getFirst(); t != node.getLast().next; t = t.next )
    			{
    				m_sqlText.append( t.image ).append( ' ' );
    			}
                break;
    			
    		case JJTORDERING:
	    		m_sqlText.append( " ORDER BY " );
	    		emitSQL( node.jjtGetChild( 0 ) );
	    		
	    		for ( int i = 1; i < node.jjtGetNumChildren(); ++i )
	    		{
	    		    m_sqlText.append( ", " );
	    		    emitSQL( node.jjtGetChild( i ) );
	    		}
	    		break;
	    		
    		case JJTORDERINGITEM:
                emitSQL( node.jjtGetChild( 0 ) );
                Token last = node.getLast();
                // append the sort direction token, if present
                switch ( last.kind )
                {
                // Only last tokens of kind 6 or 8 are appended after the item; any other last
                // token adds nothing.
                case 6:
                case 8:
                    m_sqlText.append( ' ' ).append( last.image );
                    break;
                }
                break;
                
    		default:
    		    throw new Error( "Programming error." );
    		}
        }
    }
	    
	/**
	 * True when fewer than NUM_TABLES entries were recorded, so rows must be limited to the listed
	 * tables.
	 */
	private boolean hasImplicitSelection()
	{
		return m_infoTables.size() < Table.NUM_TABLES;
	}
	
	private void emitImplicitSelection()
	{
		if ( m_infoTables.size() < Table.NUM_TABLES )
		{
			Iterator itr = m_infoTables.iterator();
			
			// Joins the recorded tables' conditions with OR in FROM order. So CI_APPOBJECTS then
			// CI_SYSTEMOBJECTS give "SI_APPLICATION_OBJECT = 1 OR SI_SYSTEM_OBJECT = 1".
			m_sqlText.append( ((Table)itr.next()).getSQLCond() );
			while ( itr.hasNext() )
			{
				m_sqlText.append( " OR " ).append( ((Table)itr.next()).getSQLCond() );
			}
		}
	}	
}
